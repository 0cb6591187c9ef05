package app.errors

/** A failed load that carries no error of its own. */
class UnknownException : Exception()
