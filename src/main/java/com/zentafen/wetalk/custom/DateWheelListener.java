/*
 * Scroll listener for DatePickerDialog that, whenever the year or month wheel stops, reshapes the
 * month and day lists. Each month gets its own number of days, February by the leap-year rule. In
 * the last listed year, index 81, only dates before the current month and day are offered. It
 * reads and replaces the dialog's wheels and shared item arrays directly; a stop of the day wheel
 * changes nothing.
 */
package com.zentafen.wetalk.custom;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.custom.wheel.ArrayWheelAdapter;
import com.zentafen.wetalk.custom.wheel.OnWheelScrollListener;
import com.zentafen.wetalk.custom.wheel.WheelView;

class DateWheelListener implements OnWheelScrollListener {
    final DatePickerDialog dialog;

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    DateWheelListener(DatePickerDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * year2, month2 and day2 are taken from the wheel positions before any adjustment below;
     * month2 and day2 are 1-based.
     */
    @Override
    public void onScrollingFinished(WheelView wheel) {
        // On January 1st the last listed year has no day before today, so the year steps back one.
        if (this.dialog.yearWheel.getCurrentItem() == 81 && this.dialog.currentMonth == 0 && this.dialog.currentDay == 1) {
            this.dialog.yearWheel.setCurrentItem(80);
        }
        int year2 = Integer.parseInt(this.dialog.yearItems[this.dialog.yearWheel.getCurrentItem()]);
        int month2 = this.dialog.monthWheel.getCurrentItem() + 1;
        int day2 = this.dialog.dayWheel.getCurrentItem() + 1;
        // Branches on the wheel that stopped; the day wheel falls through to default and changes
        // nothing.
        switch (wheel.getId()) {
            case R.id.month:
                // In the last year with the current month selected, only days before today stay.
                // With today as the 15th the list becomes "01" to "14", and a selected day above
                // 14 moves to index 13, the 14th.
                if (this.dialog.yearWheel.getCurrentItem() == 81 && this.dialog.monthWheel.getCurrentItem() == this.dialog.currentMonth) {
                    // On the first of the month that month has no day before today: step back one.
                    if (this.dialog.currentDay == 1) {
                        // The opening step-back already moves the year off index 81 on January
                        // 1st, so here currentMonth is at least 1 and the new index is valid. The
                        // recursive call then sees a month other than the current one and takes
                        // the month-length branches.
                        this.dialog.monthWheel.setCurrentItem(this.dialog.currentMonth - 1);
                        onScrollingFinished(wheel);
                        return;
                    }
                    this.dialog.dayItems = (String[]) this.dialog.dayItemsByMonthLength.get(this.dialog.currentDay - 1);
                    this.dialog.dayWheel.setAdapter(new ArrayWheelAdapter(this.dialog.dayItems));
                    if (day2 > this.dialog.currentDay - 1) {
                        this.dialog.dayWheel.setCurrentItem(this.dialog.currentDay - 2);
                        return;
                    }
                    return;
                } else if (month2 == 4 || month2 == 6 || month2 == 9 || month2 == 11) {
                    if (this.dialog.dayWheel.getAdapter().getItemsCount() != 30) {
                        this.dialog.dayItems = (String[]) this.dialog.dayItemsByMonthLength.get(30);
                        this.dialog.dayWheel.setAdapter(new ArrayWheelAdapter(this.dialog.dayItems));
                        if (day2 > 30) {
                            this.dialog.dayWheel.setCurrentItem(29);
                            return;
                        }
                        return;
                    }
                    return;
                } else if (month2 == 2) {
                    // Non-leap when the year is not divisible by 4 or is divisible by 100, unless
                    // it is divisible by 400: 1900 gives 28 days, 2000 and 1996 give 29.
                    if ((year2 % 4 != 0 || year2 % 100 == 0) && year2 % 400 != 0) {
                        if (this.dialog.dayWheel.getAdapter().getItemsCount() != 28) {
                            this.dialog.dayItems = (String[]) this.dialog.dayItemsByMonthLength.get(28);
                            this.dialog.dayWheel.setAdapter(new ArrayWheelAdapter(this.dialog.dayItems));
                            if (day2 > 28) {
                                this.dialog.dayWheel.setCurrentItem(27);
                                return;
                            }
                            return;
                        }
                        return;
                    } else if (this.dialog.dayWheel.getAdapter().getItemsCount() != 29) {
                        this.dialog.dayItems = (String[]) this.dialog.dayItemsByMonthLength.get(29);
                        this.dialog.dayWheel.setAdapter(new ArrayWheelAdapter(this.dialog.dayItems));
                        if (day2 > 29) {
                            this.dialog.dayWheel.setCurrentItem(28);
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                } else if (this.dialog.dayWheel.getAdapter().getItemsCount() != 31) {
                    this.dialog.dayItems = (String[]) this.dialog.dayItemsByMonthLength.get(31);
                    this.dialog.dayWheel.setAdapter(new ArrayWheelAdapter(this.dialog.dayItems));
                    return;
                } else {
                    return;
                }
            case R.id.year:
                // When the year wheel stops on the last year, the months are cut to those not yet
                // finished. On the 1st the list holds currentMonth entries, ending at the previous
                // month; otherwise it holds currentMonth + 1 entries and the days are cut to
                // currentDay - 1. Example: today is March 15 (currentMonth 2), so months "01" to
                // "03" and days "01" to "14" remain.
                if (this.dialog.yearWheel.getCurrentItem() == 81) {
                    if (this.dialog.currentDay == 1) {
                        this.dialog.monthItems = (String[]) this.dialog.monthItemsByLength.get(this.dialog.currentMonth);
                        this.dialog.monthWheel.setAdapter(new ArrayWheelAdapter(this.dialog.monthItems));
                    } else {
                        this.dialog.monthItems = (String[]) this.dialog.monthItemsByLength.get(this.dialog.currentMonth + 1);
                        this.dialog.monthWheel.setAdapter(new ArrayWheelAdapter(this.dialog.monthItems));
                        this.dialog.dayItems = (String[]) this.dialog.dayItemsByMonthLength.get(this.dialog.currentDay - 1);
                        this.dialog.dayWheel.setAdapter(new ArrayWheelAdapter(this.dialog.dayItems));
                    }
                    // Clamps the day first and then the month to the last entry of the shortened
                    // lists.
                    if (day2 > this.dialog.dayItems.length) {
                        this.dialog.dayWheel.setCurrentItem(this.dialog.dayItems.length - 1);
                    }
                    if (month2 > this.dialog.monthItems.length) {
                        this.dialog.monthWheel.setCurrentItem(this.dialog.monthItems.length - 1);
                        return;
                    }
                    return;
                }
                // Any other year gets the full twelve months back and then the same month-length
                // handling as in the month case.
                this.dialog.monthItems = (String[]) this.dialog.monthItemsByLength.get(12);
                this.dialog.monthWheel.setAdapter(new ArrayWheelAdapter(this.dialog.monthItems));
                if (month2 == 4 || month2 == 6 || month2 == 9 || month2 == 11) {
                    if (this.dialog.dayWheel.getAdapter().getItemsCount() != 30) {
                        this.dialog.dayItems = (String[]) this.dialog.dayItemsByMonthLength.get(30);
                        this.dialog.dayWheel.setAdapter(new ArrayWheelAdapter(this.dialog.dayItems));
                        if (day2 > 30) {
                            this.dialog.dayWheel.setCurrentItem(29);
                            return;
                        }
                        return;
                    }
                    return;
                } else if (month2 == 2) {
                    if ((year2 % 4 != 0 || year2 % 100 == 0) && year2 % 400 != 0) {
                        if (this.dialog.dayWheel.getAdapter().getItemsCount() != 28) {
                            this.dialog.dayItems = (String[]) this.dialog.dayItemsByMonthLength.get(28);
                            this.dialog.dayWheel.setAdapter(new ArrayWheelAdapter(this.dialog.dayItems));
                            if (day2 > 28) {
                                this.dialog.dayWheel.setCurrentItem(27);
                                return;
                            }
                            return;
                        }
                        return;
                    } else if (this.dialog.dayWheel.getAdapter().getItemsCount() != 29) {
                        this.dialog.dayItems = (String[]) this.dialog.dayItemsByMonthLength.get(29);
                        this.dialog.dayWheel.setAdapter(new ArrayWheelAdapter(this.dialog.dayItems));
                        if (day2 > 29) {
                            this.dialog.dayWheel.setCurrentItem(28);
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                } else if (this.dialog.dayWheel.getAdapter().getItemsCount() != 31) {
                    this.dialog.dayItems = (String[]) this.dialog.dayItemsByMonthLength.get(31);
                    this.dialog.dayWheel.setAdapter(new ArrayWheelAdapter(this.dialog.dayItems));
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
