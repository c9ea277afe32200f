/*
 * Checks that getBuildDate gives yyyyMM digits for the current UTC month or the month before it. A
 * build made late in the previous month therefore still passes.
 */
package com.belbelio.productconfig;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

class ProductBuildDateTest {
    @Test
    void buildDateIsTheYearAndMonthOfTheBuild() throws Exception {
        YearMonth built = YearMonth.parse(new ProductBuildDate().getBuildDate(), DateTimeFormatter.ofPattern("yyyyMM"));
        YearMonth now = YearMonth.now(ZoneOffset.UTC);
        assertFalse(built.isAfter(now) || built.isBefore(now.minusMonths(1)), built.toString());
    }
}
