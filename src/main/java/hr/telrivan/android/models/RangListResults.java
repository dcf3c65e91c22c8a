/*
 * Carries the day, week and month OnlinePlayer arrays exactly as they are set. The getters return
 * the same array references, not copies. The three arrays have the same types that RangAdapter's
 * constructor takes in day, week, month order.
 */
package hr.telrivan.android.models;

public class RangListResults {
    private OnlinePlayer[] dayList;
    private OnlinePlayer[] weekList;
    private OnlinePlayer[] monthList;

    public OnlinePlayer[] getDayList() {
        return dayList;
    }

    public void setDayList(OnlinePlayer[] dayList) {
        this.dayList = dayList;
    }

    public OnlinePlayer[] getWeekList() {
        return weekList;
    }

    public void setWeekList(OnlinePlayer[] weekList) {
        this.weekList = weekList;
    }

    public OnlinePlayer[] getMonthList() {
        return monthList;
    }

    public void setMonthList(OnlinePlayer[] monthList) {
        this.monthList = monthList;
    }
}
