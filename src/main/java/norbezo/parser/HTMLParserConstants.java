/*
 * Defines the integer token kinds and lexical state numbers shared by the parser and its token
 * manager, plus tokenImage, a table of printable token texts indexed by kind. Kind numbers and
 * table positions must stay aligned: the entry at index k describes kind k, so adding or
 * renumbering a kind means moving its table entry too.
 */
package norbezo.parser;

/** 
 *   This class lists all the token constants used in the
 *   HTMLParser and HTMLParserTokenManager classes.
 *   This class defines all the states and constructs 
 *   handled by the parser, e.g. the HTMLParserTokenManager
 *   class defines token match rules using the states of
 *   this class. 
 *
 *@see HTMLParser
 *@see HTMLParserTokenManager
 */

public interface HTMLParserConstants {

  /**
   * Kind numbers are not contiguous; kinds 1, 2, 5, 10, 11 have no named constant here but still
   * occupy a slot in tokenImage.
   */
  int EOF = 0;
  int SBHTML = 3;
  int SEHTML = 4;
  int OKDATA = 6;
  int ANYDATA = 7;
  int SKPBEGIN = 8;
  int SKPEND = 9;
  int STAGO = 12;
  int ETAGO = 13;
  int SCHARTAG = 14;
  int BHTML = 15;
  int EHTML = 16;
  int PCDATA = 17;
  int SPACE = 18;
  int WORD = 19;
  int ANSWERBLANK = 20;
  int B = 21;
  int BR = 22;
  int BETA = 23;
  int BIGSIG = 24;
  int BIGDELT = 25;
  int BIGDELTA = 26;
  int BUTTON = 27;
  int CALPHA = 28;
  int CENTER = 29;
  int CURLYE = 30;
  int CURLYF = 31;
  int DEGREE = 32;
  int DOUBLEFTRIGHT = 33;
  int F = 34;
  int GT = 35;
  int GTE = 36;
  int GAMMA = 37;
  int I = 38;
  int IMG = 39;
  int OBJECT = 40;
  int LT = 41;
  int LTE = 42;
  int LITDELTA = 43;
  int LITSIG = 44;
  int MINUS = 45;
  int NOBR = 46;
  int NO = 47;
  int NUMDATA = 48;
  int P = 49;
  int PI = 50;
  int NBSP = 51;
  int RIGHTARROW = 52;
  int SINGLEFTRIGHT = 53;
  int SUB = 54;
  int SUP = 55;
  int TABLE = 56;
  int TD = 57;
  int TR = 58;
  int TRIPLE = 59;
  int TT = 60;
  int NU = 61;
  int PARAM = 62;
  /**
   * TAGC jumps from PARAM's 62 to 65, so kinds 63 and 64 sit between them without names.
   */
  int TAGC = 65;
  int A_EQ = 66;
  int ENDTAG = 67;
  int ALPHA = 68;
  int NUM = 69;
  int ALPHANUM = 70;
  int A_NAME = 71;
  int ECHARTAG = 72;
  int CDATA = 74;

  /**
   * Lexical state numbers are a separate range from token kinds, so DEFAULT sharing the value 0
   * with EOF is not a clash.
   */
  int DEFAULT = 0;
  int SKPSTATE = 1;
  int HTML = 2;
  int TAG = 3;
  int ATTLIST = 4;
  int ATTRVAL = 5;
  int ATTCOMM = 6;

  /**
   * Entry k is the text of kind k; for example tokenImage[22] is "br" for BR. The text "<HTML>"
   * appears at kinds 3, 8 and 15, so only the kind number tells those tokens apart. The table runs
   * past CDATA (74) to kind 77.
   */
  String[] tokenImage = {
    "<EOF>",
    "<token of kind 1>",
    "<token of kind 2>",
    "\"<HTML>\"",
    "\"</HTML>\"",
    "<token of kind 5>",
    "<OKDATA>",
    "<ANYDATA>",
    "\"<HTML>\"",
    "\"</HTML>\"",
    "<token of kind 10>",
    "<token of kind 11>",
    "\"<\"",
    "\"</\"",
    "<SCHARTAG>",
    "\"<HTML>\"",
    "\"</HTML>\"",
    "<PCDATA>",
    "\" \"",
    "<WORD>",
    "\"answerblank\"",
    "\"b\"",
    "\"br\"",
    "\"beta\"",
    "\"bigsig\"",
    "\"bigdelt\"",
    "\"bigdelta\"",
    "\"button\"",
    "\"alpha\"",
    "\"center\"",
    "\"curlye\"",
    "\"curlyf\"",
    "\"degree\"",
    "\"doubleftright\"",
    "\"f\"",
    "<GT>",
    "<GTE>",
    "\"gamma\"",
    "\"i\"",
    "\"img\"",
    "\"object\"",
    "<LT>",
    "<LTE>",
    "\"litdelta\"",
    "\"litsig\"",
    "\"minus\"",
    "\"nobr\"",
    "<NO>",
    "<NUMDATA>",
    "\"p\"",
    "\"pi\"",
    "<NBSP>",
    "\"rightarrow\"",
    "\"singleftright\"",
    "\"sub\"",
    "\"sup\"",
    "\"table\"",
    "\"td\"",
    "\"tr\"",
    "\"triple\"",
    "\"tt\"",
    "\"nu\"",
    "\"param\"",
    "<token of kind 63>",
    "\"--\"",
    "\">\"",
    "\"=\"",
    "\"_End\"",
    "<ALPHA>",
    "<NUM>",
    "<ALPHANUM>",
    "<A_NAME>",
    "\";\"",
    "\" \"",
    "<CDATA>",
    "<token of kind 75>",
    "<token of kind 76>",
    "\"--\"",
  };

}
