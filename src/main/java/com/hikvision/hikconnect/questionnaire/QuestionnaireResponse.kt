package com.hikvision.hikconnect.questionnaire

/** The server's answer to the questionnaire query. */
data class QuestionnaireResponse(
    val data: QuestionnaireInfo? = null
)
