package unnamed

/** The presenter side of the chime install-tips page (the page calls its setChimeInfo). */
interface ChimeNoInstallPresenterContract
