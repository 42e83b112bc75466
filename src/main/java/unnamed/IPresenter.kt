package unnamed

/** Marks an Axiom2 presenter; its screen releases it when it closes. */
interface IPresenter
