package norbezo.parser;

/** Lexical error of the HTML parser. Unchecked; the hand-written parser never throws it. */
public class TokenMgrError extends Error {
}
