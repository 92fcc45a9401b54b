/*
 * Keeps values in a singly linked list behind a placeholder head node. toString writes the class
 * name, then each value from head.next onward, comma-separated inside braces. For example, the
 * values 1 and "a" with the name Point give Point{1, a}, and an empty list gives Point{}.
 */
package tostring;

import values.ValueNode;

/** Builds {@code Name{value, value}} strings. */
public class ToStringBuilder {
    private final String className;
    private final ValueNode head = new ValueNode(0, false);
    /**
     * Starts at the placeholder head, so a new builder prints an empty pair of braces.
     */
    public ValueNode tail = head;

    public ToStringBuilder(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(className).append('{');
        String separator = "";
        for (ValueNode node = head.next; node != null; node = node.next) {
            builder.append(separator).append(node.value);
            separator = ", ";
        }
        return builder.append('}').toString();
    }
}
