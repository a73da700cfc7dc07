/*
 * A stored blood-pressure reading, with its derived band and display time.
 */
package com.health.tracker.module.record

/** One blood-pressure reading: its day [y, m, d], its time [y, m, d, h, min], systolic and diastolic values. */
class BloodPressureRecord(var data: IntArray, var time: IntArray, var ssy: Int, var szy: Int) {
    /** The band, with the thresholds and order of the blood-pressure tab's card. */
    val band: String
        get() = when {
            // Bands are tested from the highest down, and either value reaching a threshold is
            // enough: 150/85 fails the first two tests, and 150 ≥ 140 selects the third.
            ssy >= 180 || szy >= 110 -> "高血压三期"
            ssy >= 160 || szy >= 100 -> "高血压二期"
            ssy >= 140 || szy >= 90 -> "高血压一期"
            ssy >= 120 || szy >= 80 -> "正常偏高"
            ssy >= 90 || szy >= 60 -> "正常血压"
            else -> "低血压"
        }

    /** "y.m.d hh:mm" */
    val timeText: String
        get() = "${time[0]}.${time[1]}.${time[2]} " + String.format("%02d:%02d", time[3], time[4])
}
