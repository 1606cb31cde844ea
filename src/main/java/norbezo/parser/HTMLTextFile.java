package norbezo.parser;

/** An HTML text file; MainWindow declares a field of this type. */
public class HTMLTextFile {
}
