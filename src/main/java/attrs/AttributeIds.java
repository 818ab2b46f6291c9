/*
 * Holds static arrays of integer attribute ids grouped per use. Some ids appear in more than one
 * array, such as 2130968748 in both layoutAttrs and toolbarAttrs.
 */
package attrs;

public abstract class AttributeIds {
    public static final int[] layoutAttrs = {2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749};
    public static final int[] toolbarAttrs = {2130968748, 2130968749, 2130968751};
    public static final int[] viewAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968740, 2130968750, 2130968751, 2130968752, 2130969058};
}
