package sdk.proxy.component.codepush;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int update_provider_paths = 2131951622;

        private xml() {
        }
    }
}
