package app.api.model;

import java.util.Arrays;
import java.util.List;

import app.validation.ValidationRule;

/** The server's answer to a session's start. */
public final class InitResponse {
    public static final Companion Companion = new Companion();

    private final String dashboardSessionUrl;

    public InitResponse(String dashboardSessionUrl) {
        this.dashboardSessionUrl = dashboardSessionUrl;
    }

    public String getDashboardSessionUrl() {
        return dashboardSessionUrl;
    }

    public static final class Companion {
        public List<ValidationRule> getValidationRules() {
            return Arrays.asList(new ValidationRule("dashboardSessionUrl"));
        }
    }
}
