package com.vellanor.data.model.bean

/** One blood-sugar reading: data is its day [y, m, d], time [y, m, d, h, min], xtz the value in mmol/L. */
class GlucoseRecord(var data: IntArray, var time: IntArray, var xtz: Double) {
    /** The band, with the thresholds of the blood-sugar tab's card. */
    val band: String
        get() = if (xtz <= 3.9) "低血糖" else if (xtz <= 6.1) "正常血糖" else "高血糖"

    /** "y.m.d hh:mm" */
    val timeText: String
        get() = "${time[0]}.${time[1]}.${time[2]} " + String.format("%02d:%02d", time[3], time[4])
}
