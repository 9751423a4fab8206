/*
 * Computes the lower quartile, median and upper quartile of a list of doubles by the
 * median-of-halves method. Quartiles finds the overall median, splits the values into a lower half
 * and an upper half with the two filter methods, then takes the median of each half. Median sorts
 * the list it is given in place, so after Quartiles returns, the caller's list is in ascending
 * order. The low/high end fields and their accessors are instance state, separate from the static
 * quartile methods.
 */
package in.belravel.seenpick.activity.search.quartile;

import java.util.ArrayList;
import java.util.Collections;

public class QuartileAlgorithm {
    public int getLowEndValue() {
        return lowEndValue;
    }

    public void setLowEndValue(int lowEndValue) {
        this.lowEndValue = lowEndValue;
    }

    public int getHighEndValue() {
        return highEndValue;
    }

    public void setHighEndValue(int highEndValue) {
        this.highEndValue = highEndValue;
    }

    int lowEndValue;
    int highEndValue;

    /**
     * Returns a three-element array {Q1, median, Q3}; lists with fewer than 3 values are rejected
     * with an Exception.
     */
    public static double[] Quartiles(ArrayList<Double> values) throws Exception {
double[] Quartiles = null;
        try {

            // if there are too few data points, we can't find the quartiles
            if (values.size() < 3) {
                throw new Exception("This method is not designed to handle lists with fewer than 3 elements.");
            }
            // the median itself is included in both halves
            double median = Median(values);
            // Example: [1,2,3,4,5] gives median 3, lower half [1,2,3] with median 2 and upper half
            // [3,4,5] with median 4, so the result is {2,3,4}; [1,2,3,4] gives 2.5, [1,2] gives
            // 1.5 and [3,4] gives 3.5.
            ArrayList<Double> subLowerList = GetValuesLessThan(values, median, true);
            ArrayList<Double> subUpperList = GetValuesGreaterThan(values, median, true);

            Quartiles = new double[]{Median(subLowerList), median, Median(subUpperList)};
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
            // The exception is logged and then rethrown, so callers still see the failure and get
            // no partial result.
            throw e;
        }

        return Quartiles;
    }

    /**
     * Sorts the given list in place before indexing it; an empty list fails at values.get(0) with
     * an IndexOutOfBoundsException, which the catch below does not handle.
     */
    public static double Median(ArrayList<Double> values) {
double Median=0;
        try {
            Collections.sort(values);
            QuartileAlgorithm q= new QuartileAlgorithm();
            Double lwend=values.get(0);
            Double hgend=values.get(values.size()-1);
            q.setLowEndValue(lwend.intValue());
            q.setHighEndValue(hgend.intValue());
            // For an odd size the middle index is (size+1)/2-1, so size 5 uses index 2; for an
            // even size the two middle indices are size/2-1 and size/2, so size 4 averages indices
            // 1 and 2.
            if (values.size() % 2 == 1) {
                Median = (values.get((int) (values.size() + 1) / 2 - 1)).doubleValue();
            } else {
                double low_middle = (values.get((int) values.size() / 2 - 1)).doubleValue();
                double high_middle = (values.get((int) values.size() / 2)).doubleValue();
                Median = (low_middle + high_middle) / 2;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
        return Median;
    }

    /**
     * Returns a new list, in input order, of the values above limit, or at or above it when
     * orEqualTo is true; the input list is not changed.
     */
    public static ArrayList GetValuesGreaterThan(
            ArrayList<Double> values, double limit, boolean orEqualTo) {

            ArrayList<Double> modValues = new ArrayList<Double>();
            Double value;

            for (int i = 0; i < values.size(); i++) {
                value = values.get(i);
                if (value > limit || (orEqualTo && value == limit)) modValues.add(value);
            }
            return modValues;

    }

    /**
     * Mirror of GetValuesGreaterThan, keeping values below limit, or at or below it when orEqualTo
     * is true.
     */
    public  static ArrayList GetValuesLessThan(ArrayList<Double> values,
                                                       double limit, boolean orEqualTo) {
        ArrayList<Double> modValues = new ArrayList<Double>();
        Double value;

            for (int i = 0; i < values.size(); i++) {
                value = (values.get(i));
                if (value < limit || (orEqualTo && value == limit)) modValues.add(value);
            }
            return modValues;

    }
}
