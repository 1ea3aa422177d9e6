package app.render;

import java.util.ArrayList;

public abstract class FilterStrategy 
{
  public ModelLookup context;
  public boolean reversed;

  public FilterStrategy(ModelLookup p, boolean a)
  {
    context = p;
    reversed = a;
  }

  /**
   * Create a collector based on the configuration.
   *
   * @param p context.
   * @param algo The kind of collector to create.
   * @return A new instance of the class.
   */
  public static FilterStrategy create(ModelLookup p, int algo, boolean flag)
  {
    FilterStrategy collector;

    // Codes 0 to 12 each pick a collector; any other code gives LeafNode, the same as code 7.
    switch (algo)
    {
      case 0:
        collector = new AncestorChain(p, flag);

        break;

      case 1:
        collector = new ListCollector(p, flag);

        break;

      case 2:
        collector = new ItemCollector(p, flag);

        break;

      case 3:
        collector = new RowCollector(p, flag);

        break;

      case 4:
        collector = new ChainBuilder(p, flag);

        break;

      case 5:
        collector = new RelatedNodeFinder(p, flag);

        break;

      case 6:
        collector = new FollowingSiblings(p, flag);

        break;

      case 7:
        collector = new LeafNode(p, flag);

        break;

      case 8:
        collector = new ReferenceLookup(p, flag);

        break;

      case 9:
        collector = new SiblingFinder(p, flag);

        break;

      case 10:
        collector = new ChildListing(p, flag);

        break;

      case 11:
        collector = new ChildCollector(p, flag);

        break;

      case 12:
        collector = new ListResult(p, flag);

        break;

      default:
        collector = new LeafNode(p, flag);
    }

    return collector;
  }

  /**
   * Always collects with algorithm 8, whatever this strategy's own kind; returns null when nothing
   * is found.
   */
  public final PresentationPoint findFirst(PresentationPoint p)
  {
    ArrayList rslt = collectFor(8, p);

    int count = rslt.size();

    if(rslt.size() == 0)
    {
      return null;
    }

    return (PresentationPoint) rslt.get(0);
  }

  /**
   * Collects the points found from the given point.
   *
   * @param p The starting point.
   * @return The points found.
   */
  public abstract ArrayList collect(PresentationPoint p);

  public final ArrayList collectFor(int algo,
      PresentationPoint p)
  {
    // Builds a new collector on each call, carrying this context and direction.
    FilterStrategy h = create(context, algo, reversed);

    return h.collect(p);
  }
}
