// Stands in for the app's backend server (www.app-backend.example): a minimal JSON writer for its answers.
package fr.valviren.stubs.backend;

/** Writes compact JSON into a string; a comma goes before anything that follows a value. */
final class JsonWriter {

    private final StringBuilder out = new StringBuilder();

    JsonWriter beginObject() {
        return append("{");
    }

    JsonWriter endObject() {
        out.append('}');
        return this;
    }

    JsonWriter beginArray() {
        return append("[");
    }

    JsonWriter endArray() {
        out.append(']');
        return this;
    }

    JsonWriter name(String name) {
        return append(quote(name) + ":");
    }

    JsonWriter value(String value) {
        return append(quote(value));
    }

    JsonWriter value(Number value) {
        return append(String.valueOf(value));
    }

    JsonWriter entry(String name, String value) {
        return name(name).value(value);
    }

    @Override
    public String toString() {
        return out.toString();
    }

    /** Appends a name, a value or an opening bracket, after a comma unless it opens or follows a name. */
    private JsonWriter append(String text) {
        if (out.length() > 0 && "{[:".indexOf(out.charAt(out.length() - 1)) < 0) {
            out.append(',');
        }
        out.append(text);
        return this;
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
