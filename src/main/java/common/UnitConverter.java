/*
 * Conversion factors between the Unit constants, indexed [from][to]: a length in the from unit
 * times the factor gives it in the to unit, e.g. 3 inches times factors[INCH][POINT] = 3 times 72
 * = 216 points.
 */
package common;

public class UnitConverter
{
    /**
     * Sized from Unit.nextIndex when this class initializes; reading nextIndex initializes Unit
     * first, so the table has a row and column for each of its four constants.
     */
    public static double[][] factors =
        new double[Unit.nextIndex][Unit.nextIndex];
    static
    {
        // Converting a unit to itself keeps the value unchanged.
        factors[Unit.POINT.index][Unit.POINT.index] = 1.0;
        factors[Unit.METER.index][Unit.METER.index] = 1.0;
        factors[Unit.CENTIMETER.index][Unit.CENTIMETER.index] = 1.0;
        factors[Unit.INCH.index][Unit.INCH.index] = 1.0;
        factors[Unit.POINT.index][Unit.METER.index] = 0.00035277777778;
        factors[Unit.POINT.index][Unit.CENTIMETER.index] = 0.035277777778;
        factors[Unit.POINT.index][Unit.INCH.index] = 0.013888888889;
        factors[Unit.METER.index][Unit.POINT.index] = 2834.6456693;
        factors[Unit.METER.index][Unit.CENTIMETER.index] = 100.0;
        factors[Unit.METER.index][Unit.INCH.index] = 39.37;
        factors[Unit.CENTIMETER.index][Unit.POINT.index] = 28.34643;
        factors[Unit.CENTIMETER.index][Unit.METER.index] = 0.01;
        factors[Unit.CENTIMETER.index][Unit.INCH.index] = 0.3937;
        factors[Unit.INCH.index][Unit.POINT.index] = 72.0;
        factors[Unit.INCH.index][Unit.METER.index] = 0.0254;
        factors[Unit.INCH.index][Unit.CENTIMETER.index] = 2.54;
    }
}
