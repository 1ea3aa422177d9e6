/*
 * Expression that tests a RuleList entry by key. With no value it checks only that the key is
 * present. Otherwise it compares the entry's IndexPath range with the expected IndexPath using the
 * stored operator code. toString renders the operator keyword, then the key, then the value.
 */
package app.render;

import app.core.StringUtil;
import doc.util.Strings;

public final class RelationalCondition extends Expression
{
    public RelationalCondition(int operator, String key, BaseShape value)
    {
        // key must be non-null; value may be null.
        StringUtil.requireNotNull(key);
        this.operator = operator;
        this.key = key;
        this.value = value;
    }
    
    @Override
    public final boolean evaluate(RuleList ruleList)
    {
        TextRef actualValue = ruleList.items.get(key);
        if(actualValue == null)
            return false;
        if(value == null)
            return true;  // only the key's presence is tested
        IndexPath range = actualValue.range;
        if(range == null)
            return false;
        // A value that is not an IndexPath makes the condition false, whatever the operator.
        IndexPath expected = value instanceof IndexPath ? (IndexPath)value : null;
        if(expected == null)
            return false;
        // Index is compared first, and subIndex only when the indexes tie and both sides have one.
        // So 3.2 against 3.1 gives cmp > 0, while 3 against 3.1 stays at 0.
        int cmp = Strings.compare(range.index, expected.index);
        if(cmp == 0 && range.hasSubIndex() && expected.hasSubIndex())
            cmp = Strings.compare(range.subIndex, expected.subIndex);
        // Codes: 0 equal, 1 greater, 2 greater or equal, 3 less, 4 less or equal. Any other code
        // throws.
        switch(operator)
        {
            case 0: // '\0'
                return cmp == 0;

            case 1: // '\001'
                return cmp > 0;

            case 2: // '\002'
                return cmp >= 0;

            case 3: // '\003'
                return cmp < 0;

            case 4: // '\004'
                return cmp <= 0;

            default:
                throw new IllegalStateException();
        }
    }
    
    @Override
    public final boolean needsParens()
    {
        return false;
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        String opStr;
        // Equality and unknown codes have no keyword, so they print as "key value". Code 3 with
        // key "x" prints "lt x" followed by the value.
        switch(operator)
        {
        case 0: // '\0'
            opStr = "";
            break;

        default:
            opStr = "";
            break;

        case 1: // '\001'
            opStr = "gt";
            break;

        case 2: // '\002'
            opStr = "gte";
            break;

        case 3: // '\003'
            opStr = "lt";
            break;

        case 4: // '\004'
            opStr = "lte";
            break;
        }
        sb.append(opStr);
        if(opStr.length() > 0)
            sb.append(' ');
        if(key != null)
            sb.append(key);
        if(value != null)
        {
            sb.append(' ');
            if(value != null)
                sb.append(value);
        }
        return sb.toString();
    }

    public int operator;
    public String key;
    public BaseShape value;
}
