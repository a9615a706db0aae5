package sensitive.words.filter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Sensitive-word filter over a dictionary of one word per line (UTF-8; blank lines skipped). Words
 * match anywhere in the text, ignoring case.
 */
public final class WordFilter {

    private static volatile List<String> words;

    private WordFilter() {
    }

    public static boolean isLoaded() {
        return words != null;
    }

    /** Reads and closes the stream; the new dictionary replaces the old one. */
    public static synchronized void loadDictionary(InputStream in) throws IOException {
        List<String> list = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim().toLowerCase(Locale.ROOT);
                if (line.length() > 0) {
                    list.add(line);
                }
            }
        } finally {
            reader.close();
        }
        words = list;
    }

    /** Without a dictionary nothing matches. */
    public static Result check(String text) {
        StringBuilder matched = new StringBuilder();
        List<String> dict = words;
        if (dict != null && text != null) {
            String lower = text.toLowerCase(Locale.ROOT);
            for (String word : dict) {
                if (lower.contains(word)) {
                    if (matched.length() > 0) {
                        matched.append(',');
                    }
                    matched.append(word);
                }
            }
        }
        return new Result(matched.toString());
    }

    public static final class Result {
        private final String matched;

        Result(String matched) {
            this.matched = matched;
        }

        /** The dictionary words found in the text, comma-separated; empty when none. */
        public String getMatched() {
            return matched;
        }
    }
}
