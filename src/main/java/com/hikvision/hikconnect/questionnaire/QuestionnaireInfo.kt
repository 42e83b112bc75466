package com.hikvision.hikconnect.questionnaire

/** The latest user questionnaire the server offers: its version and the page that holds it. */
data class QuestionnaireInfo(
    val version: String? = null,
    val url: String? = null
)
