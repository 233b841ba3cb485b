/*
 * Holds one label and its value; both are final, so a pair never changes after it is built.
 */
package lib.text.pairs;

/**
 * Label/value entries of a list.
 */
public class LabelledList {

    public static class LabelValuePair {
        public final String label;
        public final String value;

        public LabelValuePair(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }
}
