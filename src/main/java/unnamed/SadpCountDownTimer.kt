package unnamed

/** The SADP search window timer: the same timer as [SadpSearchTimer]. */
typealias SadpCountDownTimer = SadpSearchTimer
