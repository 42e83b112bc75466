package com.hikvision.hikconnect.events

/** Posted when every picture and recording of the album has been deleted. */
class DeleteAllImageEvent
