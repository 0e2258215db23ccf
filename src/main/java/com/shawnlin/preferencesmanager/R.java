package com.shawnlin.preferencesmanager;

public final class R {
    public static final class string {
        private string() {
	        super();
        }
        public static final int app_name = 2131689512;
    }

    private R() {
        super();
    }
}
