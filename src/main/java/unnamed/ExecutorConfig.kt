package unnamed

/** The settings a named executor is made with (NamedExecutor takes it; it needs none of them). */
class ExecutorConfig
