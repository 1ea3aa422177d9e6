/*
 * Expression that is true when either child is true; Java's || skips the second child when the
 * first already holds.
 */
package app.render;

public final class OrMatcher extends Expression
  {public Expression first;
   public Expression second;

  @Override

   public final boolean evaluate(RuleList rules)
    {return first.evaluate(rules)||second.evaluate(rules);}

  @Override

   public final String toString()
    {return first.toGroupedString()+" | "+second.toGroupedString();}

   public OrMatcher(Expression e1,Expression e2)
    {super();
     this.first=e1;
     this.second=e2;
    }

  }
