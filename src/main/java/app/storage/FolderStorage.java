package app.storage;

import java.util.Arrays;
import java.util.List;

import app.validation.ValidationRule;

/** Storage folders of the library. */
public final class FolderStorage {

    /** The size of a storage folder in bytes. */
    public static final class FolderSize {
        public static final Companion Companion = new Companion();

        private final long size;

        public FolderSize(long size) {
            this.size = size;
        }

        public static final class Companion {
            public List<ValidationRule> getValidationRules() {
                return Arrays.asList(new ValidationRule("size"));
            }
        }
    }
}
