package app.render;

public final class PolynomialSolver {
  /** Coefficients indexed by power: coefficients[i] belongs to x^i. */
  public double[] coefficients;

  /**
   * Arguments run from the highest power down: p0 is the x^2 coefficient and p2 the constant. For
   * example (1, -3, 2) stores {2, -3, 1}, which is x^2 - 3x + 2 with roots 2 and 1.
   */
  public PolynomialSolver(final double p0, final double p1, final double p2) {
    // Stores a quadratic polynomial: c2*x^2 + c1*x + c0
    coefficients = new double[3];
    coefficients[0] = p2; // constant term
    coefficients[1] = p1; // linear term
    coefficients[2] = p0; // quadratic term
  } /* PolynomialSolver */

  /**
   * The cubic coefficient is fixed at 1. The byte argument only selects this overload over the
   * quadratic one.
   */
  public PolynomialSolver(final double p0, final double p1, final double p2, final byte monic) {
    // Stores a monic cubic polynomial: x^3 + c2*x^2 + c1*x + c0
    coefficients = new double[4];
    coefficients[0] = p2; // constant term
    coefficients[1] = p1; // linear term
    coefficients[2] = p0; // quadratic term
    coefficients[3] = 1.0D; // cubic term
  } /* PolynomialSolver */

  /**
   * The order is highest power first, as in the other constructors: p0 is the x^4 coefficient and
   * p4 the constant.
   */
  public PolynomialSolver(final double p0, final double p1, final double p2, final double p3,
      final double p4) {
    // Stores a quartic polynomial: c4*x^4 + c3*x^3 + c2*x^2 + c1*x + c0
    coefficients = new double[5];
    coefficients[0] = p4; // constant term
    coefficients[1] = p3; // linear term
    coefficients[2] = p2; // quadratic term
    coefficients[3] = p1; // cubic term
    coefficients[4] = p0; // quartic term
  } /* PolynomialSolver */

  /** Returns the real roots of this cubic polynomial. */
  public final double[] solveCubic() {
    // Reduce the cubic equation to its depressed form: t^3 + pt + q = 0.
    double firstCubeRoot;
    double secondCubeRoot;
    // Reads coefficients[3], so the array needs at least four entries, and the cubic term must be
    // nonzero for the divisions below.
    final double leading = coefficients[3]; // cubic coefficient
    final double b = coefficients[2] / leading; // quadratic term
    final double c = coefficients[1] / leading; // linear term
    final double d = coefficients[0] / leading; // constant term
    // Substituting x = t - b/3 removes the square term. Example: x^3 - 6x^2 + 11x - 6 gives p =
    // -1, q = 0 and shift = -2.
    final double p = (c * 3.0D - b * b) / 3.0D; // p term
    final double q = (d * 27.0D +
        (b * 2.0D * b * b - c * 9.0D * b)) /
        27.0D; // q term
    final double shift = b / 3.0D; // depressed x substitution
    // The sign selects the case: positive gives one real root, negative gives three distinct
    // roots, and zero gives repeated roots.
    double discriminant = p * p * p / 27.0D + q * q / 4.0D;
    final double halfQ = q / 2.0D;

    // Snap tiny discriminants to zero to avoid spurious complex roots.
    if (Math.abs(discriminant) <= 1.0E-6F) {
      discriminant = 0.0D;
    }

    if (discriminant > 0.0D) {
      // One real root: use real cube roots for the depressed cubic.
      final double sqrt = Math.sqrt(discriminant);
      double radicand = -halfQ + sqrt;
      // Math.pow returns NaN for a negative base with a fractional exponent, so negative radicands
      // are mirrored to get the real cube root.
      if (radicand >= 0.0D) {
        firstCubeRoot = Math.pow(radicand, 0.3333333432674408D);
      } else {
        firstCubeRoot = -Math.pow(-radicand, 0.3333333432674408D);
      }
      radicand = -halfQ - sqrt;
      if (radicand >= 0.0D) {
        secondCubeRoot = Math.pow(radicand, 0.3333333432674408D);
      } else {
        secondCubeRoot = -Math.pow(-radicand, 0.3333333432674408D);
      }
      // Convert the depressed cubic root back to the original variable.
      final double[] roots = new double[1];
      roots[0] = firstCubeRoot + secondCubeRoot - shift; // single real root
      return roots;
    }

    if (discriminant < 0.0D) {
      // Three real roots via trigonometric substitution.
      double sqrt = Math.sqrt(-p / 3.0D);
      // With the example above: sqrt = 0.577 and angle = pi/6. This gives t values 1, -1 and 0,
      // which become roots 3, 1 and 2 once the shift is subtracted.
      final double angle = Math.atan2(Math.sqrt(-discriminant), -halfQ) / 3.0D;
      final double cos = Math.cos(angle);
      final double sin = Math.sin(angle);
      final double sqrtThree = Math.sqrt(3.0D);
      final double[] roots = new double[3];
      roots[0] = 2.0D * sqrt * cos - shift; // first root
      roots[1] = -sqrt * (cos + sqrtThree * sin) - shift; // second root
      roots[2] = -sqrt * (cos - sqrtThree * sin) - shift; // third root
      return roots;
    }

    // Zero discriminant: one simple root and one repeated root.
    if (halfQ >= 0.0D) {
      firstCubeRoot = -Math.pow(halfQ, 0.3333333432674408D);
    } else {
      firstCubeRoot = Math.pow(-halfQ, 0.3333333432674408D);
    }

    final double[] roots = new double[2];
    roots[0] = 2.0D * firstCubeRoot - shift; // simple root
    roots[1] = -firstCubeRoot - shift; // repeated root
    return roots;
  } /* solveCubic */

  /** Returns the real roots of this polynomial. */
  public final double[] solveRoots() {
    // Trim trailing coefficients that are effectively zero.
    int degree;
    double[] roots;
    // Leading coefficients below 1e-6 are dropped and overwritten with 0 in the stored array, so
    // the trim persists after this call.
    for (degree = coefficients.length - 1; degree >= 0 &&
        Math.abs(coefficients[degree]) < 1.0E-6F; coefficients[degree--] = 0.0D) {
    }
    if (degree < 0) {
      degree = 0;
    }

    // A constant reports no roots, and so does the all-zero polynomial.
    if (degree == 0) {
      return new double[0]; // no roots
    }

    if (degree == 1) {
      final double[] linearRoots = new double[1];
      linearRoots[0] = -coefficients[0] * 1.0D / coefficients[1]; // single real root
      return linearRoots;
    }

    if (degree == 2) {
      roots = new double[0];
      // Normalized to x^2 + bx + c. Example: x^2 - 3x + 2 gives discriminant 1 and roots 2 and 1.
      final double leading = coefficients[2];
      final double b = coefficients[1] / leading;
      final double c = coefficients[0] / leading;
      double discriminant = b * b - c * 4.0D;
      // A negative discriminant leaves the empty array. A repeated root needs an exact zero here,
      // because no tolerance is applied.
      if (discriminant > 0.0D) {
        final double sqrt = Math.sqrt(discriminant);
        final double[] twoRoots = new double[2];
        twoRoots[0] = 0.5D * (-b + sqrt); // first root
        twoRoots[1] = 0.5D * (-b - sqrt); // second root
        roots = twoRoots;
      } else {
        if (discriminant == 0.0D) {
          final double[] repeatedRoot = new double[1];
          repeatedRoot[0] = 0.5D * -b; // repeated root
          roots = repeatedRoot;
        }
      }
      return roots;
    }

    if (degree == 3) {
      return solveCubic();
    }

    if (degree == 4) {
      roots = new double[0];
      // Normalized to x^4 + bx^3 + cx^2 + dx + e. Its resolvent is y^3 - c*y^2 + (bd - 4e)y + (4ce
      // - b^2*e - d^2), and the first real root returned is used.
      final double leading = coefficients[4];
      final double b = coefficients[3] / leading; // cubic coefficient
      final double c = coefficients[2] / leading; // quadratic coefficient
      final double d = coefficients[1] / leading; // linear coefficient
      final double e = coefficients[0] / leading; // constant term
      final double fourE;
      // Use the first root of the resolvent cubic to help factor the quartic.
      final double resolventRoot = new PolynomialSolver(c * -1.0D, b * d - (fourE = e * 4.0D),
          c * 4.0D * e + -1.0D * b * b * e - d * d, (byte) 0).solveCubic()[0];
      final double bSquared = b * b;
      // This is R^2 = b^2/4 - c + y. A negative value leaves the empty array, so no real roots are
      // reported.
      double discriminant = bSquared / 4.0D - c + resolventRoot;
      if (Math.abs(discriminant) <= 1.0E-6F) {
        discriminant = 0.0D;
      }
      if (discriminant > 0.0D) {
        final double sqrt = Math.sqrt(discriminant);
        final double base = 3.0D * b * b / 4.0D - sqrt * sqrt - c * 2.0D;
        final double offset = (b * 4.0D * c - d * 8.0D - bSquared * b) / (sqrt * 4.0D);
        double plus = base + offset;
        double minus = base - offset;
        if (Math.abs(plus) <= 1.0E-6F) {
          plus = 0.0D;
        }
        if (Math.abs(minus) <= 1.0E-6F) {
          minus = 0.0D;
        }
        // Each nonnegative radicand adds a pair of real roots, so the result holds 0, 2 or 4
        // values, which may repeat.
        roots = new double[(plus >= 0.0D ? 2 : 0) + (minus >= 0.0D ? 2 : 0)];
        int index = 0; // root index counter
        if (plus >= 0.0D) {
          final double sqrtPlus = Math.sqrt(plus);
          final double shift = -b / 4.0D;
          roots[0] = (sqrt + sqrtPlus) / 2.0D + shift;
          roots[1] = (sqrt - sqrtPlus) / 2.0D + shift;
          index = 2;
        }
        if (minus >= 0.0D) {
          final double sqrtMinus = Math.sqrt(minus);
          final double shift = -b / 4.0D;
          roots[index] = (-sqrt - sqrtMinus) / 2.0D + shift;
          roots[index + 1] = (sqrtMinus - sqrt) / 2.0D + shift;
        }
      } else if (!(discriminant < 0.0D)) {
        roots = new double[0];
        final double remaining = resolventRoot * resolventRoot - fourE;
        // A value of y^2 - 4e that is negative but within 1e-6 of zero is clamped to zero before
        // the square root.
        if (remaining >= -1.0E-6F) {
          // Build candidate roots when the quartic factors into two quadratics.
          final double twiceSqrt = Math.sqrt(remaining < 0.0D ? 0.0D : remaining) * 2.0D;
          final double base = 3.0D * b * b / 4.0D - c * 2.0D;
          final double plus = base + twiceSqrt;
          final double minus = base - twiceSqrt;
          roots = new double[(plus >= 1.0E-6F ? 2 : 0) + (minus >= 1.0E-6F ? 2 : 0)];
          int index = 0; // root index counter
          if (plus >= 1.0E-6F) {
            final double sqrtPlus = Math.sqrt(plus);
            final double shift = -b / 4.0D;
            final double half = sqrtPlus / 2.0D;
            roots[0] = shift + half;
            roots[1] = shift - half;
            index = 2;
          }
          if (minus >= 1.0E-6F) {
            final double sqrtMinus = Math.sqrt(minus);
            final double shift = -b / 4.0D;
            final double half = sqrtMinus / 2.0D;
            roots[index] = shift + half;
            roots[index + 1] = shift - half;
          }
        }
      }
      return roots;
    }

    // Degrees above four that remain after trimming are rejected.
    throw new UnsupportedOperationException("Evaluating roots of that degree is not supported");
  } /* solveRoots */
}
