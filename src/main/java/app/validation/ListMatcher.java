package app.validation;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Checks a stored JSON text against its rules. */
public final class ListMatcher {
    public static final ListMatcher instance = new ListMatcher();

    private ListMatcher() {
    }

    /** True when the text is a JSON object that holds every field the rules ask for. */
    public boolean matches(String json, List<ValidationRule> rules) {
        try {
            final JSONObject object = new JSONObject(json);
            for (ValidationRule rule : rules) {
                if (!object.has(rule.getField())) return false;
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
