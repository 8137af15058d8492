package app.recording.video.model;

import java.util.Arrays;
import java.util.List;

import app.validation.ValidationRule;

/** The recorded video's size in pixels. */
public final class VideoSize {
    public static final Companion Companion = new Companion();

    private final int width;
    private final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static final class Companion {
        public List<ValidationRule> getValidationRules() {
            return Arrays.asList(new ValidationRule("width"), new ValidationRule("height"));
        }
    }
}
