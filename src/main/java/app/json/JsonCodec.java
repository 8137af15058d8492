package app.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** Turns the library's models into JSON text and back, with Gson. */
public final class JsonCodec {
    public static final JsonCodec instance = new JsonCodec();

    private final Codec codec = new Codec();

    private JsonCodec() {
    }

    public Codec getCodec() {
        return codec;
    }

    public static final class Codec {
        private final Gson gson = new Gson();

        public String serialize(Object data) {
            return gson.toJson(data);
        }

        /** An empty or unreadable text gives null. */
        public <T> T deserialize(String json, Class<T> clazz) {
            try {
                return gson.fromJson(json, clazz);
            } catch (JsonParseException e) {
                return null;
            }
        }
    }
}
