// Stand-in for the codbking date picker's field sets: year-month-day-hour-minute.
package com.codbking.widget.bean;

public enum DateType {
    TYPE_YMDHM
}
