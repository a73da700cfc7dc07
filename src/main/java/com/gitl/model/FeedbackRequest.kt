/*
 * Holds one feedback submission. Its fields can only be written, through setters, and Gson reads
 * the private fields directly when it builds the JSON body.
 */
package com.gitl.model

/** The feedback sent to the server; Gson writes these fields as the JSON body. */
class FeedbackRequest {
    private var appSource: String? = null
    private var appVersion: String? = null
    private var deviceId: String? = null
    private var content: String? = null
    private var contactInformation: String? = null
    /**
     * Sent as 0 unless setFeedbackType is called; the string fields stay null until set, and Gson
     * leaves null fields out by default.
     */
    private var feedbackType: Int = 0

    fun setAppSource(appSource: String?) { this.appSource = appSource }
    fun setAppVersion(appVersion: String?) { this.appVersion = appVersion }
    fun setDeviceId(deviceId: String?) { this.deviceId = deviceId }
    fun setContent(content: String?) { this.content = content }
    fun setContactInformation(contactInformation: String?) { this.contactInformation = contactInformation }
    fun setFeedbackType(feedbackType: Int) { this.feedbackType = feedbackType }
}
