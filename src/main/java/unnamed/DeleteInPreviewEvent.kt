package unnamed

/** Posted when a picture or recording is deleted from its full-size preview. */
class DeleteInPreviewEvent
