package com.service.core.ui.model

/** What the add-a-reading screen is opened with: the app's id and version. */
class DialogParams(val appId: String, val appVersion: String)
