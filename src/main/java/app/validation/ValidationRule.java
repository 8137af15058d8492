package app.validation;

/** A field that a stored JSON text must hold. */
public final class ValidationRule {
    private final String field;

    public ValidationRule(String field) {
        this.field = field;
    }

    public String getField() {
        return field;
    }
}
