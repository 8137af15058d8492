package app.api.model;

import java.util.Arrays;
import java.util.List;

import app.validation.ValidationRule;

/** The server's answer to the settings check: whether recording is on, and its settings. */
public final class CheckResponse {
    private final boolean enabled;
    private final String dashboardVisitorUrl;
    private final AnalyticsSettings analyticsSettings;
    private final RecordingSettings recordingSettings;
    private final Options options;
    private final Consent consent;

    public CheckResponse(boolean enabled, String dashboardVisitorUrl, AnalyticsSettings analyticsSettings,
                         RecordingSettings recordingSettings, Options options, Consent consent) {
        this.enabled = enabled;
        this.dashboardVisitorUrl = dashboardVisitorUrl;
        this.analyticsSettings = analyticsSettings;
        this.recordingSettings = recordingSettings;
        this.options = options;
        this.consent = consent;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getDashboardVisitorUrl() {
        return dashboardVisitorUrl;
    }

    public AnalyticsSettings getAnalyticsSettings() {
        return analyticsSettings;
    }

    public RecordingSettings getRecordingSettings() {
        return recordingSettings;
    }

    public Options getOptionsSettings() {
        return options;
    }

    public Consent getConsentSettings() {
        return consent;
    }

    /** Whether analytics events are collected. */
    public static final class AnalyticsSettings {
        public static final Companion Companion = new Companion(Arrays.asList(new ValidationRule("enabled")));

        private final boolean enabled;

        public AnalyticsSettings(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /** How sessions are recorded. */
    public static final class RecordingSettings {
        public static final Companion Companion = new Companion(Arrays.asList(new ValidationRule("maxRecordDuration")));

        private final long maxRecordDuration;

        public RecordingSettings(long maxRecordDuration) {
            this.maxRecordDuration = maxRecordDuration;
        }
    }

    /** Options chosen on the server, among them its rendering mode. */
    public static final class Options {
        public static final Companion Companion = new Companion(Arrays.asList(new ValidationRule("serverInternalRenderingMode")));

        private final String serverInternalRenderingMode;

        public Options(String serverInternalRenderingMode) {
            this.serverInternalRenderingMode = serverInternalRenderingMode;
        }

        public String getServerInternalRenderingMode() {
            return serverInternalRenderingMode;
        }
    }

    /** What the user consented to. */
    public static final class Consent {
        public static final Companion Companion = new Companion(Arrays.asList(new ValidationRule("granted")));

        private final boolean granted;

        public Consent(boolean granted) {
            this.granted = granted;
        }
    }

    /** The rules that a stored settings text must meet. */
    public static final class Companion {
        private final List<ValidationRule> validationRules;

        Companion(List<ValidationRule> validationRules) {
            this.validationRules = validationRules;
        }

        public List<ValidationRule> getValidationRules() {
            return validationRules;
        }
    }
}
