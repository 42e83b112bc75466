/*
 * Holds one immutable error message, set once at construction.
 */
package unnamed

// 错误信息
class ErrorInfo {
    val message: String

    // Constructor
    constructor(message: String) {
        this.message = message
    }
}
