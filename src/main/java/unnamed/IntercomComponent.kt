package unnamed

/** A window's talk controller under the name its ring-page and presenter callers use. */
typealias IntercomComponent = TalkController
