// Stands in for the date helper common.date.util.DateTimeHelper (now, plusMonths, format), handing on to Joda-Time.
package common.date.util;

import org.joda.time.DateTime;

public class DateTimeHelper {

    private final DateTime dateTime;

    private DateTimeHelper(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public static DateTimeHelper now() {
        return new DateTimeHelper(DateTime.now());
    }

    public DateTimeHelper plusMonths(int months) {
        return new DateTimeHelper(dateTime.plusMonths(months));
    }

    public String format(String pattern) {
        return dateTime.toString(pattern);
    }
}
