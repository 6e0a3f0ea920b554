/*
 * Checks a thousand fresh AllAppsPojo ratings: each must lie in [4.0, 5.0] and stay unchanged when
 * rounded to one decimal.
 */
package com.belrovio.network.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AllAppsPojoTest {
    @Test
    public void ratingLiesFromFourToFiveWithOneDecimal() {
        for (int i = 0; i < 1000; i++) {
            double rating = new AllAppsPojo().getRating();
            assertTrue(rating >= 4.0 && rating <= 5.0);
            // Delta 0 demands exact equality: 4.3 passes because Math.round(43.0)/10.0 is 4.3
            // again, while 4.35 would round to 4.4 and fail.
            assertEquals(Math.round(rating * 10) / 10.0, rating, 0);
        }
    }
}
