package values;

/** One value in a ToStringBuilder's list. */
public class ValueNode {
    public ValueNode next;
    public Object value;

    public ValueNode(int kind, boolean flag) {
    }
}
