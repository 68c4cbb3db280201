/*
 * Splits knitting-instruction text into tokens for a parser. getNextToken first skips blanks and
 * the separators ',', '.' and ';', then matches one token starting at the current character. Fixed
 * words and symbols go through a chain of per-position methods, jjMoveStringLiteralDfa0_0 up to
 * jjMoveStringLiteralDfa14_0, which narrow two 64-bit sets of still-possible literal kinds by one
 * character at a time. When that chain can go no further, jjStopStringLiteralDfa_0 picks a state
 * for a second matcher, jjMoveNfa_0, which walks a set of numbered states over the same input to
 * find pattern tokens. Both matchers leave their best result in jjmatchedKind and jjmatchedPos.
 * getNextToken then pushes surplus characters back into the SimpleCharStream and either drops a
 * skipped kind, builds a Token, or throws TokenMgrError when nothing matched.
 */
package com.belledex.parser;

import java.io.IOException;
import java.io.PrintStream;

/**
 * One instance holds mutable matching state (the current character, the state-set buffers and the
 * best match so far), so it must not scan two inputs at once; ReInit rebinds it to a new stream
 * and resets that state.
 */
public class KnittingParserTokenManager implements KnittingParserConstants {
   /**
    * Defaults to System.out in the constructor and can be replaced through setDebugStream.
    */
   public PrintStream debugStream;
   /**
    * Flat list of state numbers that jjAddStates and jjCheckNAddStates read by inclusive index
    * range; for example the range 0..2 yields states 6, 7 and 10, and the range 30..31 yields
    * states 12 and 15.
    */
   static final int[] jjnextStates = new int[]{6, 7, 10, 143, 145, 149, 123, 1, 50, 126, 87, 101, 69, 78, 52, 54, 21, 25, 47, 27, 48, 27, 36, 38, 115, 121, 56, 105, 111, 56, 12, 15};
   /**
    * Indexed by token kind: a non-null entry is the fixed image given to tokens of that kind, for
    * example index 15 gives "sl" and index 0 (end of input) gives "". A null entry means the token
    * image is copied from the input text instead.
    */
   public static final String[] jjstrLiteralImages = new String[]{"", null, null, null, null, null, null, null, null, null, null, null, null, null, null, "sl", null, ":", "*", "[", "]", "{", "}", "(", ")", null, null, "pb", "dbl dec", "dbldec", "knit into", "front", "back", "and", "of", "next", "st", "stitch", "knit purl knit", "into", "in", "1", "one", "kpk", "mb", "make bobble", "cluster", "over", "1/1", "1/2", "1/3", "2-st", "2/1", "2/2", "2/3", "3/1", "3/2", "3/3", "4-st", "4/1", "5-st", "6-st", "7-st", "rpc", "lpc", "lc", "rc", "rlc", "to last", "end", "rep", "repeat", "from *", "once", "twice", "times", "until", "til", "to", "last", "left", "remain", "rem", "to end", "of row", "first", "second", "third", "end last repeat", "ssk", "ssp", "skp", "sk2p", "b", "2", "3", "4", "5", "6", "7", "8", "9", "0", "stitches", "sts", "right", "f", "together"};
   /**
    * Holds a single name, so the only valid lexical state number is 0, which SwitchTo enforces.
    */
   public static final String[] lexStateNames = new String[]{"DEFAULT"};
   /**
    * Two-word bitset over kinds 0..127, where kind k is bit (k & 63) of word k >> 6. The first
    * word has every bit set except bits 1..10, and the second word sets bits 0..43 (kinds
    * 64..107), so kinds 0 and 11..107 become tokens.
    */
   static final long[] jjtoToken = new long[]{-2047L, 17592186044415L};
   /**
    * Bits 1..10 of the first word mark kinds 1..10 as skipped: getNextToken discards them and
    * scans again instead of returning them.
    */
   static final long[] jjtoSkip = new long[]{2046L, 0L};
   /**
    * Source of characters; all reads, backups and image extraction go through it.
    */
   protected SimpleCharStream input_stream;
   /**
    * Per-state stamp holding the value of jjround in the round when that state was last queued,
    * which lets jjCheckNAdd refuse to queue a state twice in one round; the size 150 matches the
    * number of states.
    */
   private final int[] jjrounds = new int[150];
   /**
    * Twice the state count so that two halves can alternate: jjMoveNfa_0 reads the current states
    * from one half and writes the next character's states into the other, switching halves each
    * round.
    */
   private final int[] jjstateSet = new int[300];
   /**
    * The character being examined; each reading step overwrites it and the next method in the
    * chain reads it, so the order of calls matters.
    */
   protected char curChar;
   /**
    * Only lexical state 0 exists, and both ReInit and SwitchTo keep this field at 0.
    */
   int curLexState = 0;
   int defaultLexState = 0;
   /**
    * Write cursor into jjstateSet for the states queued for the next character; jjMoveNfa_0 resets
    * it to the start of the other half each round.
    */
   int jjnewStateCnt;
   /**
    * Round counter compared against jjrounds; it increases once per character in jjMoveNfa_0 and
    * wraps through ReInitRounds before it can overflow.
    */
   int jjround;
   /**
    * Zero-based index, counted from the token start, of the last character of the best match
    * recorded so far.
    */
   int jjmatchedPos;
   /**
    * Kind of the best match recorded so far; Integer.MAX_VALUE means no match, which getNextToken
    * treats as a lexical error.
    */
   int jjmatchedKind;

   public void setDebugStream(PrintStream debugStream) {
      this.debugStream = debugStream;
   }

   /**
    * Called when the literal chain fails after reading character pos. From the literal kinds still
    * active, it chooses the matcher state that continues the scan, or -1 for none, and it may
    * record a pattern kind (11, 13 or 26) as a fallback match. For example, after a leading 't'
    * the active1 bits equal 0x80000886c10, so the case at pos 0 returns state 143, which is where
    * a leading 't' leads in the state machine.
    */
   private final int jjStopStringLiteralDfa_0(int pos, long active0, long active1) {
      switch(pos) {
         // Only the first character has been read; jjmatchedPos is still 0 from getNextToken, so a
         // kind set here covers one character.
         case 0:
            // Bit 27 is the "pb" literal; a lone 'p' is recorded as kind 11 and the scan continues
            // at state 115, which accepts digits and several letters.
            if ((active0 & 0x8000000L) != 0L) {
               this.jjmatchedKind = 11;
               return 115;
            }

            // Covers "rpc" (bit 63 of active0) and the 'r' words in active1 (rc, rlc, rep, repeat,
            // remain, rem and right); the first 'r' counts as kind 13, and state 36 tries the
            // longer 'r' patterns.
            if ((active0 & 0x8000000000000000L) != 0L || (active1 & 0x200000600ccL) != 0L) {
               this.jjmatchedKind = 13;
               return 36;
            }

            // Bits 39 and 40 are "into" and "in"; no fallback kind is set here, and state 69
            // expects 'n' next.
            if ((active0 & 0x18000000000L) != 0L) {
               return 69;
            }

            // Reached for a leading 'f' (front, from *, first, f) or '-' (kind 8); state 1 accepts
            // a following 'b' as kind 12.
            if ((active0 & 0x80000100L) != 0L || (active1 & 0x40000200100L) != 0L) {
               return 1;
            }

            if ((active1 & 0x80000886c10L) != 0L) {
               return 143;
            }

            // Kinds 9, 10, "end" and "end last repeat" all start with 'e'; state 87 continues the
            // 'e' patterns.
            if ((active0 & 0x600L) != 0L || (active1 & 0x1000020L) != 0L) {
               return 87;
            }

            // Bits 30, 38 and 43 are the three literals that begin with 'k'; a lone 'k' is kind 11
            // and state 105 continues.
            if ((active0 & 0x84040000000L) != 0L) {
               this.jjmatchedKind = 11;
               return 105;
            }

            // Bits 44 and 45 are "mb" and "make bobble"; a lone 'm' still counts as kind 11, but
            // no pattern state continues from here.
            if ((active0 & 0x300000000000L) != 0L) {
               this.jjmatchedKind = 11;
               return -1;
            }

            // Bit 46 is "cluster"; a lone 'c' is kind 26, and state 21 then looks for the other
            // 'c' patterns.
            if ((active0 & 0x400000000000L) != 0L) {
               this.jjmatchedKind = 26;
               return 21;
            }

            // Covers the 'l' literals (lpc, lc, last, left); a lone 'l' is kind 13 and state 47
            // continues.
            if ((active1 & 0x18003L) != 0L) {
               this.jjmatchedKind = 13;
               return 47;
            }

            return -1;
         // Two characters have been read. Each fallback below replaces the recorded kind only
         // while jjmatchedPos is still 0, that is, while no literal of two or more characters has
         // been recorded, so a longer literal match is never shortened.
         case 1:
            if ((active0 & 0x8000000000000000L) != 0L || (active1 & 0x680c9L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 13;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            if ((active1 & 0x10000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 13;
                  this.jjmatchedPos = 0;
               }

               return 46;
            }

            // Only a state is returned here, with no fallback kind, because this partial literal
            // is a prefix that the pattern states can also extend.
            if ((active1 & 0x400L) != 0L) {
               return 148;
            }

            if ((active0 & 0x400000000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 26;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            if ((active0 & 0x4040000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 0;
               }

               return 104;
            }

            if ((active0 & 0x380000000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            if ((active1 & 0x800000L) != 0L) {
               return 142;
            }

            if ((active0 & 0x18000000000L) != 0L) {
               return 68;
            }

            if ((active1 & 0x20000000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 13;
                  this.jjmatchedPos = 0;
               }

               return 35;
            }

            return -1;
         // Three characters read; the checks mirror case 1, but with the state numbers one step
         // further along each pattern chain.
         case 2:
            if ((active0 & 0x400000000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 26;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            if ((active0 & 0x280000000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            if ((active1 & 0x10000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 13;
                  this.jjmatchedPos = 0;
               }

               return 45;
            }

            if ((active1 & 0x400L) != 0L) {
               return 147;
            }

            if ((active0 & 0x8000000000000000L) != 0L || (active1 & 0x680c9L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 13;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            if ((active0 & 0x4040000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 0;
               }

               return 103;
            }

            if ((active1 & 0x20000000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 13;
                  this.jjmatchedPos = 0;
               }

               return 34;
            }

            return -1;
         case 3:
            if ((active0 & 0x400000000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 26;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            if ((active0 & 0x200000000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            if ((active1 & 0x20000000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 13;
                  this.jjmatchedPos = 0;
               }

               return 33;
            }

            // Unlike the other branches, this one sets pos 3 unconditionally: with bits 30 and 38
            // still active the input so far is "kni", and the four-character prefix is taken as
            // kind 11 before state 108 continues.
            if ((active0 & 0x4040000000L) != 0L) {
               this.jjmatchedKind = 11;
               this.jjmatchedPos = 3;
               return 108;
            }

            if ((active1 & 0x28080L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 13;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            if ((active1 & 0x10000L) != 0L) {
               return 44;
            }

            return -1;
         // From here on, the 'k' literals "knit into" and "knit purl knit" fall back to kind 11
         // over the first four characters. For example, with "knit 2" the chain reads "knit " and
         // then fails on '2' at pos 5, calling this method with pos 4; the check below sets kind
         // 11 at pos 3, so getNextToken later pushes back the space and the '2'.
         case 4:
            if ((active0 & 0x400000000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 26;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            if ((active0 & 0x200000000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            if ((active0 & 0x4040000000L) != 0L) {
               // The test is below 3 rather than equal to 0 so that the fixed four-character
               // fallback is not recorded twice and does not replace a longer recorded match.
               if (this.jjmatchedPos < 3) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 3;
               }

               return -1;
            }

            if ((active1 & 0x20080L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 13;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            if ((active1 & 0x20000000000L) != 0L) {
               return 32;
            }

            return -1;
         case 5:
            if ((active0 & 0x400000000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 26;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            if ((active0 & 0x200000000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            if ((active0 & 0x4040000000L) != 0L) {
               if (this.jjmatchedPos < 3) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 3;
               }

               return -1;
            }

            if ((active1 & 0x20080L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 13;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            return -1;
         case 6:
            if ((active0 & 0x400000000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 26;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            if ((active0 & 0x200000000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            if ((active0 & 0x4040000000L) != 0L) {
               if (this.jjmatchedPos < 3) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 3;
               }

               return -1;
            }

            return -1;
         case 7:
            if ((active0 & 0x200000000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            if ((active0 & 0x4040000000L) != 0L) {
               if (this.jjmatchedPos < 3) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 3;
               }

               return -1;
            }

            return -1;
         case 8:
            if ((active0 & 0x200000000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            if ((active0 & 0x4040000000L) != 0L) {
               if (this.jjmatchedPos < 3) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 3;
               }

               return -1;
            }

            return -1;
         case 9:
            if ((active0 & 0x200000000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            // Bit 38 alone, because "knit into" ends at pos 8 and from pos 9 on only "knit purl
            // knit" can still be active.
            if ((active0 & 274877906944L) != 0L) {
               if (this.jjmatchedPos < 3) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 3;
               }

               return -1;
            }

            return -1;
         case 10:
            if ((active0 & 0x200000000000L) != 0L) {
               if (this.jjmatchedPos == 0) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 0;
               }

               return -1;
            }

            if ((active0 & 274877906944L) != 0L) {
               if (this.jjmatchedPos < 3) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 3;
               }

               return -1;
            }

            return -1;
         case 11:
            if ((active0 & 274877906944L) != 0L) {
               if (this.jjmatchedPos < 3) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 3;
               }

               return -1;
            }

            return -1;
         case 12:
            if ((active0 & 274877906944L) != 0L) {
               if (this.jjmatchedPos < 3) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 3;
               }

               return -1;
            }

            return -1;
         case 13:
            if ((active0 & 274877906944L) != 0L) {
               if (this.jjmatchedPos < 3) {
                  this.jjmatchedKind = 11;
                  this.jjmatchedPos = 3;
               }

               return -1;
            }

            return -1;
         // Positions 14 and beyond have no fallback; no literal extends that far except "end last
         // repeat", which ends exactly at pos 14.
         default:
            return -1;
      }
   }

   /**
    * Joins the two matchers: chooses the continuation state from the literal failure at pos, then
    * runs the pattern matcher from character pos + 1, with curChar already holding that character.
    * A start state of -1 matches nothing, so the call returns pos + 2 and keeps whatever match was
    * already recorded.
    */
   private final int jjStartNfa_0(int pos, long active0, long active1) {
      return this.jjMoveNfa_0(this.jjStopStringLiteralDfa_0(pos, active0, active1), pos + 1);
   }

   /**
    * Records an exact literal match that cannot be extended and returns the number of characters
    * consumed; for example, "(" at pos 0 gives kind 23 and returns 1.
    */
   private final int jjStopAtPos(int pos, int kind) {
      this.jjmatchedKind = kind;
      this.jjmatchedPos = pos;
      return pos + 1;
   }

   /**
    * Records a literal match but keeps scanning in the pattern matcher from a given state, so a
    * longer pattern can replace it. For example, '-' records kind 8 (a skipped kind); if 'b'
    * follows, state 1 yields kind 12 at pos 1, which wins because it is longer.
    */
   private final int jjStartNfaWithStates_0(int pos, int kind, int state) {
      this.jjmatchedKind = kind;
      this.jjmatchedPos = pos;

      try {
         this.curChar = this.input_stream.readChar();
      } catch (IOException e) {
         // At end of input the literal just recorded stands, and the count covers the characters
         // read so far.
         return pos + 1;
      }

      return this.jjMoveNfa_0(state, pos + 1);
   }

   /**
    * Dispatches on the first character. Single-character tokens stop at once, while characters
    * that begin longer literals pass the set of kinds they might start to the next step. Where the
    * first character is itself a literal (for example '2' or 'b'), its kind is recorded first so
    * that a failed longer match falls back to it.
    */
   private final int jjMoveStringLiteralDfa0_0() {
      switch(this.curChar) {
         case '(':
            return this.jjStopAtPos(0, 23);
         case ')':
            return this.jjStopAtPos(0, 24);
         case '*':
            return this.jjStopAtPos(0, 18);
         case '-':
            // '-' is kind 8, one of the skipped kinds, unless state 1 extends it to a pattern
            // token.
            return this.jjStartNfaWithStates_0(0, 8, 1);
         case '0':
            return this.jjStopAtPos(0, 102);
         // "1" is a token on its own (kind 41), but "1/1", "1/2", "1/3" and "1" followed by more
         // characters are tried before falling back to it.
         case '1':
            this.jjmatchedKind = 41;
            return this.jjMoveStringLiteralDfa1_0(1970324836974592L, 0L);
         case '2':
            this.jjmatchedKind = 94;
            return this.jjMoveStringLiteralDfa1_0(33776997205278720L, 0L);
         case '3':
            this.jjmatchedKind = 95;
            return this.jjMoveStringLiteralDfa1_0(252201579132747776L, 0L);
         case '4':
            this.jjmatchedKind = 96;
            return this.jjMoveStringLiteralDfa1_0(864691128455135232L, 0L);
         case '5':
            this.jjmatchedKind = 97;
            return this.jjMoveStringLiteralDfa1_0(1152921504606846976L, 0L);
         case '6':
            this.jjmatchedKind = 98;
            return this.jjMoveStringLiteralDfa1_0(2305843009213693952L, 0L);
         case '7':
            this.jjmatchedKind = 99;
            return this.jjMoveStringLiteralDfa1_0(4611686018427387904L, 0L);
         case '8':
            // '8', '9' and '0' begin no longer literal, so each one is a complete token.
            return this.jjStopAtPos(0, 100);
         case '9':
            return this.jjStopAtPos(0, 101);
         case ':':
            return this.jjStopAtPos(0, 17);
         case '[':
            return this.jjStopAtPos(0, 19);
         case ']':
            return this.jjStopAtPos(0, 20);
         case 'a':
            return this.jjMoveStringLiteralDfa1_0(8589934592L, 0L);
         case 'b':
            this.jjmatchedKind = 93;
            return this.jjMoveStringLiteralDfa1_0(4294967296L, 0L);
         case 'c':
            return this.jjMoveStringLiteralDfa1_0(70368744177664L, 0L);
         case 'd':
            return this.jjMoveStringLiteralDfa1_0(805306368L, 0L);
         case 'e':
            // Both words are passed on: active0 carries the 'e' kinds 9 and 10, and active1
            // carries "end" and "end last repeat".
            return this.jjMoveStringLiteralDfa1_0(1536L, 16777248L);
         case 'f':
            this.jjmatchedKind = 106;
            return this.jjMoveStringLiteralDfa1_0(2147483648L, 2097408L);
         case 'i':
            return this.jjMoveStringLiteralDfa1_0(1649267441664L, 0L);
         case 'k':
            return this.jjMoveStringLiteralDfa1_0(9072044670976L, 0L);
         case 'l':
            return this.jjMoveStringLiteralDfa1_0(0L, 98307L);
         case 'm':
            return this.jjMoveStringLiteralDfa1_0(52776558133248L, 0L);
         case 'n':
            return this.jjMoveStringLiteralDfa1_0(34359738368L, 0L);
         case 'o':
            return this.jjMoveStringLiteralDfa1_0(145152714735616L, 1049088L);
         case 'p':
            return this.jjMoveStringLiteralDfa1_0(134217728L, 0L);
         case 'r':
            // Long.MIN_VALUE is bit 63 of active0, the "rpc" literal.
            return this.jjMoveStringLiteralDfa1_0(Long.MIN_VALUE, 2199023648972L);
         case 's':
            return this.jjMoveStringLiteralDfa1_0(206158462976L, 1649774952448L);
         case 't':
            return this.jjMoveStringLiteralDfa1_0(0L, 8796101962768L);
         case 'u':
            return this.jjMoveStringLiteralDfa1_0(0L, 4096L);
         case '{':
            return this.jjStopAtPos(0, 21);
         case '}':
            return this.jjStopAtPos(0, 22);
         // Characters that begin no literal go directly to the pattern matcher at state 0, at
         // position 0.
         default:
            return this.jjMoveNfa_0(0, 0);
      }
   }

   /**
    * Second character: each case keeps only the active kinds that this character allows and passes
    * them on, or ends a two-character literal. The first character's kinds arrive unmasked; the
    * next step masks them.
    */
   private final int jjMoveStringLiteralDfa1_0(long active0, long active1) {
      try {
         this.curChar = this.input_stream.readChar();
      } catch (IOException e) {
         this.jjStopStringLiteralDfa_0(0, active0, active1);
         return 1;
      }

      switch(this.curChar) {
         case '-':
            return this.jjMoveStringLiteralDfa2_0(active0, 8360932708213325824L, active1, 0L);
         case '/':
            return this.jjMoveStringLiteralDfa2_0(active0, 862157853664739328L, active1, 0L);
         case 'a':
            return this.jjMoveStringLiteralDfa2_0(active0, 35188667056128L, active1, 32768L);
         case 'b':
            // Both 'b' literals ("pb" kind 27, "mb" kind 44) are complete at two characters; any
            // other live kind starting with a 'b' second character continues as 'd','b'.
            if ((active0 & 134217728L) != 0L) {
               return this.jjStopAtPos(1, 27);
            } else {
               if ((active0 & 17592186044416L) != 0L) {
                  return this.jjStopAtPos(1, 44);
               }

               return this.jjMoveStringLiteralDfa2_0(active0, 805306368L, active1, 0L);
            }
         case 'c':
            // "lc" is bit 1 and "rc" bit 2 of active1; if neither is active, the break hands off
            // to the pattern matcher.
            if ((active1 & 2L) != 0L) {
               return this.jjStopAtPos(1, 65);
            } else if ((active1 & 4L) != 0L) {
               return this.jjStopAtPos(1, 66);
            }
            break;
         case 'e':
            return this.jjMoveStringLiteralDfa2_0(active0, 34359738368L, active1, 4653248L);
         // "of" (kind 34) is recorded but not final, since "of row" may follow; if that fails, the
         // recorded "of" is kept.
         case 'f':
            if ((active0 & 17179869184L) != 0L) {
               this.jjmatchedKind = 34;
               this.jjmatchedPos = 1;
            }

            return this.jjMoveStringLiteralDfa2_0(active0, 0L, active1, 1048576L);
         case 'h':
            return this.jjMoveStringLiteralDfa2_0(active0, 0L, active1, 8388608L);
         case 'i':
            return this.jjMoveStringLiteralDfa2_0(active0, 0L, active1, 2199025362944L);
         case 'k':
            return this.jjMoveStringLiteralDfa2_0(active0, 0L, active1, 402653184L);
         case 'l':
            // Bit 15 of active0 is the "sl" literal, so input "sl" ends here with kind 15 and 2
            // characters consumed, and jjFillToken later gives it the fixed image "sl".
            if ((active0 & 32768L) != 0L) {
               return this.jjStopAtPos(1, 15);
            }

            return this.jjMoveStringLiteralDfa2_0(active0, 70368744177664L, active1, 8L);
         case 'n':
            // "in" is recorded as kind 40 but scanning goes on for "into", "once", "end" and the
            // other literals that continue through 'n'.
            if ((active0 & 1099511627776L) != 0L) {
               this.jjmatchedKind = 40;
               this.jjmatchedPos = 1;
            }

            return this.jjMoveStringLiteralDfa2_0(active0, 5232343909888L, active1, 16781856L);
         case 'o':
            // "to" (kind 78) is recorded and the step continues toward "to last", "to end",
            // "together" and "once".
            if ((active1 & 16384L) != 0L) {
               this.jjmatchedKind = 78;
               this.jjmatchedPos = 1;
            }

            return this.jjMoveStringLiteralDfa2_0(active0, 0L, active1, 8796093546512L);
         case 'p':
            return this.jjMoveStringLiteralDfa2_0(active0, -9223363240761753600L, active1, 1L);
         case 'r':
            return this.jjMoveStringLiteralDfa2_0(active0, 2147483648L, active1, 256L);
         case 's':
            return this.jjMoveStringLiteralDfa2_0(active0, 0L, active1, 100663296L);
         case 't':
            // "st" is recorded as kind 36, while "stitch", "stitches" and "sts" remain possible.
            if ((active0 & 68719476736L) != 0L) {
               this.jjmatchedKind = 36;
               this.jjmatchedPos = 1;
            }

            return this.jjMoveStringLiteralDfa2_0(active0, 137438953472L, active1, 1649267441664L);
         case 'v':
            return this.jjMoveStringLiteralDfa2_0(active0, 140737488355328L, active1, 0L);
         case 'w':
            return this.jjMoveStringLiteralDfa2_0(active0, 0L, active1, 1024L);
      }

      // No second-character case applies, so matching moves to the pattern states chosen for
      // position 0.
      return this.jjStartNfa_0(0, active0, active1);
   }

   /**
    * Third character. old0 and old1 are the sets that survived so far and active0 and active1 are
    * the kinds this step's character allows; their intersection is what remains.
    */
   private final int jjMoveStringLiteralDfa2_0(long old0, long active0, long old1, long active1) {
      // An empty intersection means the last character ended every literal, so the scan goes to
      // the pattern matcher using the sets as they stood before that character.
      if (((active0 &= old0) | (active1 &= old1)) == 0L) {
         return this.jjStartNfa_0(0, old0, old1);
      } else {
         try {
            this.curChar = this.input_stream.readChar();
         } catch (IOException e) {
            // End of input after two characters: the previous position's fallback is applied and 2
            // characters are reported.
            this.jjStopStringLiteralDfa_0(1, active0, active1);
            return 2;
         }

         switch(this.curChar) {
            case ' ':
               // A space as the third character can only continue "of row", "to end" or "to last".
               return this.jjMoveStringLiteralDfa3_0(active0, 0L, active1, 1572880L);
            case '1':
               // Bit 48 is "1/1", reached by '1', then '/' (which keeps the '/'-literals), then
               // '1' here, and ended with 3 characters consumed.
               if ((active0 & 0x1000000000000L) != 0L) {
                  return this.jjStopAtPos(2, 48);
               } else if ((active0 & 0x10000000000000L) != 0L) {
                  return this.jjStopAtPos(2, 52);
               } else if ((active0 & 0x80000000000000L) != 0L) {
                  return this.jjStopAtPos(2, 55);
               } else if ((active0 & 0x800000000000000L) != 0L) {
                  return this.jjStopAtPos(2, 59);
               }
               break;
            case '2':
               if ((active0 & 0x2000000000000L) != 0L) {
                  return this.jjStopAtPos(2, 49);
               } else if ((active0 & 0x20000000000000L) != 0L) {
                  return this.jjStopAtPos(2, 53);
               } else if ((active0 & 0x100000000000000L) != 0L) {
                  return this.jjStopAtPos(2, 56);
               }

               // If no "N/2" literal is active, '2' may still continue "sk2p".
               return this.jjMoveStringLiteralDfa3_0(active0, 0L, active1, 268435456L);
            case '3':
               if ((active0 & 0x4000000000000L) != 0L) {
                  return this.jjStopAtPos(2, 50);
               } else if ((active0 & 0x40000000000000L) != 0L) {
                  return this.jjStopAtPos(2, 54);
               } else if ((active0 & 0x200000000000000L) != 0L) {
                  return this.jjStopAtPos(2, 57);
               }
               break;
            case 'c':
               // Only one of "rpc", "lpc" and "rlc" can be active here, because each was reached
               // through a different first character.
               if ((active0 & Long.MIN_VALUE) != 0L) {
                  return this.jjStopAtPos(2, 63);
               }

               if ((active1 & 1L) != 0L) {
                  return this.jjStopAtPos(2, 64);
               }

               if ((active1 & 8L) != 0L) {
                  return this.jjStopAtPos(2, 67);
               }

               return this.jjMoveStringLiteralDfa3_0(active0, 4294967296L, active1, 4194816L);
            case 'd':
               if ((active0 & 0x200000000L) != 0L) {
                  return this.jjStopAtPos(2, 33);
               }

               // "end" (kind 69) is recorded at pos 2, but "end last repeat" may still follow.
               if ((active1 & 32L) != 0L) {
                  this.jjmatchedKind = 69;
                  this.jjmatchedPos = 2;
               }

               return this.jjMoveStringLiteralDfa3_0(active0, 1536L, active1, 16777216L);
            case 'e':
               if ((active0 & 0x40000000000L) != 0L) {
                  return this.jjStopAtPos(2, 42);
               }

               return this.jjMoveStringLiteralDfa3_0(active0, 140737488355328L, active1, 0L);
            case 'f':
               return this.jjMoveStringLiteralDfa3_0(active0, 0L, active1, 65536L);
            case 'g':
               return this.jjMoveStringLiteralDfa3_0(active0, 0L, active1, 10995116277760L);
            case 'i':
               return this.jjMoveStringLiteralDfa3_0(active0, 413390602240L, active1, 549764203520L);
            case 'k':
               if ((active0 & 0x80000000000L) != 0L) {
                  return this.jjStopAtPos(2, 43);
               }

               if ((active1 & 33554432L) != 0L) {
                  return this.jjStopAtPos(2, 89);
               }

               return this.jjMoveStringLiteralDfa3_0(active0, 35184372088832L, active1, 0L);
            case 'l':
               if ((active1 & 8192L) != 0L) {
                  return this.jjStopAtPos(2, 77);
               }

               return this.jjMoveStringLiteralDfa3_0(active0, 805306368L, active1, 0L);
            case 'm':
               // "rem" (kind 82) is recorded while "remain" and "times" stay possible.
               if ((active1 & 262144L) != 0L) {
                  this.jjmatchedKind = 82;
                  this.jjmatchedPos = 2;
               }

               return this.jjMoveStringLiteralDfa3_0(active0, 0L, active1, 133120L);
            case 'o':
               return this.jjMoveStringLiteralDfa3_0(active0, 2147483648L, active1, 256L);
            case 'p':
               // When "rep" is possible it is recorded and "repeat" is tried; otherwise "ssp" or
               // "skp" end here.
               if ((active1 & 64L) != 0L) {
                  this.jjmatchedKind = 70;
                  this.jjmatchedPos = 2;
               } else {
                  if ((active1 & 67108864L) != 0L) {
                     return this.jjStopAtPos(2, 90);
                  }

                  if ((active1 & 134217728L) != 0L) {
                     return this.jjStopAtPos(2, 91);
                  }
               }

               return this.jjMoveStringLiteralDfa3_0(active0, 0L, active1, 128L);
            case 'r':
               return this.jjMoveStringLiteralDfa3_0(active0, 0L, active1, 2097152L);
            case 's':
               // "sts" ends here; otherwise the 's' continues toward the "N-st" literals or
               // "last".
               if ((active1 & 0x10000000000L) != 0L) {
                  return this.jjStopAtPos(2, 104);
               }

               return this.jjMoveStringLiteralDfa3_0(active0, 8360932708213325824L, active1, 32768L);
            case 't':
               return this.jjMoveStringLiteralDfa3_0(active0, 549755813888L, active1, 4096L);
            case 'u':
               return this.jjMoveStringLiteralDfa3_0(active0, 70368744177664L, active1, 0L);
            case 'x':
               return this.jjMoveStringLiteralDfa3_0(active0, 34359738368L, active1, 0L);
         }

         // No third-character case applies, so the remaining kinds are handed to the pattern
         // matcher from position 1.
         return this.jjStartNfa_0(1, active0, active1);
      }
   }

   /**
    * Fourth character; it works like the previous step, using the sets narrowed there.
    */
   private final int jjMoveStringLiteralDfa3_0(long old0, long active0, long old1, long active1) {
      if (((active0 &= old0) | (active1 &= old1)) == 0L) {
         return this.jjStartNfa_0(1, old0, old1);
      } else {
         try {
            this.curChar = this.input_stream.readChar();
         } catch (IOException e) {
            this.jjStopStringLiteralDfa_0(2, active0, active1);
            return 3;
         }

         switch(this.curChar) {
            case ' ':
               // A space here continues "dbl dec", the 'e'-started kind 9, and "end last repeat".
               return this.jjMoveStringLiteralDfa4_0(active0, 268435968L, active1, 16777216L);
            case 'a':
               return this.jjMoveStringLiteralDfa4_0(active0, 0L, active1, 131072L);
            case 'c':
               return this.jjMoveStringLiteralDfa4_0(active0, 0L, active1, 1024L);
            case 'd':
               return this.jjMoveStringLiteralDfa4_0(active0, 536870912L, active1, 0L);
            case 'e':
               // "once" ends at four characters.
               if ((active1 & 0x200L) != 0L) {
                  return this.jjStopAtPos(3, 73);
               }

               return this.jjMoveStringLiteralDfa4_0(active0, 35184372088832L, active1, 8796093548672L);
            default:
               break;
            case 'h':
               return this.jjMoveStringLiteralDfa4_0(active0, 0L, active1, 2199023255552L);
            case 'i':
               return this.jjMoveStringLiteralDfa4_0(active0, 1024L, active1, 4096L);
            case 'k':
               // "back" ends here.
               if ((active0 & 4294967296L) != 0L) {
                  return this.jjStopAtPos(3, 32);
               }
               break;
            case 'l':
               return this.jjMoveStringLiteralDfa4_0(active0, 0L, active1, 16L);
            case 'm':
               return this.jjMoveStringLiteralDfa4_0(active0, 0L, active1, 256L);
            case 'n':
               return this.jjMoveStringLiteralDfa4_0(active0, 2147483648L, active1, 0L);
            case 'o':
               // "into" ends here; otherwise 'o' continues "second".
               if ((active0 & 0x8000000000L) != 0L) {
                  return this.jjStopAtPos(3, 39);
               }

               return this.jjMoveStringLiteralDfa4_0(active0, 0L, active1, 4194304L);
            case 'p':
               if ((active1 & 268435456L) != 0L) {
                  return this.jjStopAtPos(3, 92);
               }
               break;
            case 'r':
               if ((active0 & 0x800000000000L) != 0L) {
                  return this.jjStopAtPos(3, 47);
               }

               return this.jjMoveStringLiteralDfa4_0(active0, 0L, active1, 9437184L);
            case 's':
               return this.jjMoveStringLiteralDfa4_0(active0, 70368744177664L, active1, 2097152L);
            case 't':
               // A 't' fourth completes "next", "2-st" and the other "N-st" literals, "last" and
               // "left"; only one of them can still be active at this point.
               if ((active0 & 34359738368L) != 0L) {
                  return this.jjStopAtPos(3, 35);
               }

               if ((active0 & 0x8000000000000L) != 0L) {
                  return this.jjStopAtPos(3, 51);
               }

               if ((active0 & 0x400000000000000L) != 0L) {
                  return this.jjStopAtPos(3, 58);
               }

               if ((active0 & 1152921504606846976L) != 0L) {
                  return this.jjStopAtPos(3, 60);
               }

               if ((active0 & 2305843009213693952L) != 0L) {
                  return this.jjStopAtPos(3, 61);
               }

               if ((active0 & 4611686018427387904L) != 0L) {
                  return this.jjStopAtPos(3, 62);
               }

               if ((active1 & 32768L) != 0L) {
                  return this.jjStopAtPos(3, 79);
               }

               if ((active1 & 65536L) != 0L) {
                  // "left" is recorded but the scan continues in the pattern matcher at state 44,
                  // so "left twist" runs through states 43, 42, 41, 40 and 27 and becomes the
                  // longer kind 25.
                  return this.jjStartNfaWithStates_0(3, 80, 44);
               }

               // Otherwise 't' keeps "stitch", "stitches", "knit into" and "knit purl knit" alive.
               return this.jjMoveStringLiteralDfa4_0(active0, 413390602240L, active1, 549755813888L);
         }

         return this.jjStartNfa_0(2, active0, active1);
      }
   }

   /**
    * Fifth character; same narrowing pattern as before.
    */
   private final int jjMoveStringLiteralDfa4_0(long old0, long active0, long old1, long active1) {
      if (((active0 &= old0) | (active1 &= old1)) == 0L) {
         return this.jjStartNfa_0(2, old0, old1);
      } else {
         try {
            this.curChar = this.input_stream.readChar();
         } catch (IOException e) {
            this.jjStopStringLiteralDfa_0(3, active0, active1);
            return 4;
         }

         switch(this.curChar) {
            case ' ':
               // A space fifth only continues "knit into", "knit purl knit" and "make bobble",
               // plus "from *".
               return this.jjMoveStringLiteralDfa5_0(active0, 35460323737600L, active1, 256L);
            case 'a':
               return this.jjMoveStringLiteralDfa5_0(active0, 0L, active1, 144L);
            case 'c':
               return this.jjMoveStringLiteralDfa5_0(active0, 137438953472L, active1, 549755813888L);
            case 'd':
               // "third" ends at five characters.
               if ((active1 & 8388608L) != 0L) {
                  return this.jjStopAtPos(4, 87);
               }

               return this.jjMoveStringLiteralDfa5_0(active0, 268435456L, active1, 0L);
            case 'e':
               if ((active1 & 1024L) != 0L) {
                  return this.jjStopAtPos(4, 74);
               }

               return this.jjMoveStringLiteralDfa5_0(active0, 536870912L, active1, 0L);
            case 'i':
               return this.jjMoveStringLiteralDfa5_0(active0, 0L, active1, 131072L);
            case 'l':
               // "until" ends here.
               if ((active1 & 4096L) != 0L) {
                  return this.jjStopAtPos(4, 76);
               }

               return this.jjMoveStringLiteralDfa5_0(active0, 0L, active1, 16777216L);
            default:
               break;
            case 'n':
               return this.jjMoveStringLiteralDfa5_0(active0, 1024L, active1, 4718592L);
            case 'o':
               return this.jjMoveStringLiteralDfa5_0(active0, 0L, active1, 1048576L);
            case 's':
               if ((active1 & 2048L) != 0L) {
                  return this.jjStopAtPos(4, 75);
               }
               break;
            case 't':
               // "front" and "first" end at five characters; "right" instead continues into the
               // pattern matcher at state 32, so "right twist" can become kind 25.
               if ((active0 & 2147483648L) != 0L) {
                  return this.jjStopAtPos(4, 31);
               }

               if ((active1 & 2097152L) != 0L) {
                  return this.jjStopAtPos(4, 85);
               }

               if ((active1 & 0x20000000000L) != 0L) {
                  return this.jjStartNfaWithStates_0(4, 105, 32);
               }

               return this.jjMoveStringLiteralDfa5_0(active0, 70368744177664L, active1, 8796093022208L);
            case 'w':
               return this.jjMoveStringLiteralDfa5_0(active0, 512L, active1, 0L);
         }

         return this.jjStartNfa_0(3, active0, active1);
      }
   }

   /**
    * Sixth character.
    */
   private final int jjMoveStringLiteralDfa5_0(long old0, long active0, long old1, long active1) {
      if (((active0 &= old0) | (active1 &= old1)) == 0L) {
         return this.jjStartNfa_0(3, old0, old1);
      } else {
         try {
            this.curChar = this.input_stream.readChar();
         } catch (IOException e) {
            this.jjStopStringLiteralDfa_0(4, active0, active1);
            return 5;
         }

         switch(this.curChar) {
            case '*':
               // "from *" ends with the '*' as its sixth character.
               if ((active1 & 256L) != 0L) {
                  return this.jjStopAtPos(5, 72);
               }
               break;
            case 'a':
               return this.jjMoveStringLiteralDfa6_0(active0, 0L, active1, 16777216L);
            case 'b':
               return this.jjMoveStringLiteralDfa6_0(active0, 35184372088832L, active1, 0L);
            case 'c':
               // "dbldec" (no space) ends here; "dbl dec" with a space is one character longer.
               if ((active0 & 536870912L) != 0L) {
                  return this.jjStopAtPos(5, 29);
               }
               break;
            case 'd':
               if ((active1 & 524288L) != 0L) {
                  return this.jjStopAtPos(5, 83);
               }

               if ((active1 & 4194304L) != 0L) {
                  return this.jjStopAtPos(5, 86);
               }
               break;
            case 'e':
               return this.jjMoveStringLiteralDfa6_0(active0, 70369012613120L, active1, 0L);
            case 'g':
               return this.jjMoveStringLiteralDfa6_0(active0, 1024L, active1, 0L);
            case 'h':
               // "stitch" is recorded as kind 37; "stitches" may still follow.
               if ((active0 & 0x2000000000L) != 0L) {
                  this.jjmatchedKind = 37;
                  this.jjmatchedPos = 5;
               }

               return this.jjMoveStringLiteralDfa6_0(active0, 0L, active1, 9345848836096L);
            case 'i':
               return this.jjMoveStringLiteralDfa6_0(active0, 1073742336L, active1, 0L);
            case 'n':
               if ((active1 & 131072L) != 0L) {
                  return this.jjStopAtPos(5, 81);
               }
               break;
            case 'p':
               return this.jjMoveStringLiteralDfa6_0(active0, 274877906944L, active1, 0L);
            case 's':
               return this.jjMoveStringLiteralDfa6_0(active0, 0L, active1, 16L);
            case 't':
               // "repeat" ends here.
               if ((active1 & 128L) != 0L) {
                  return this.jjStopAtPos(5, 71);
               }
               break;
            case 'w':
               if ((active1 & 1048576L) != 0L) {
                  return this.jjStopAtPos(5, 84);
               }
               break;
         }

         return this.jjStartNfa_0(4, active0, active1);
      }
   }

   /**
    * Seventh character.
    */
   private final int jjMoveStringLiteralDfa6_0(long old0, long active0, long old1, long active1) {
      if (((active0 &= old0) | (active1 &= old1)) == 0L) {
         return this.jjStartNfa_0(4, old0, old1);
      } else {
         try {
            this.curChar = this.input_stream.readChar();
         } catch (IOException e) {
            this.jjStopStringLiteralDfa_0(5, active0, active1);
            return 6;
         }

         switch(this.curChar) {
            case ' ':
               return this.jjMoveStringLiteralDfa7_0(active0, 1024L, active1, 0L);
            case 'c':
               // "dbl dec" ends at seven characters.
               if ((active0 & 268435456L) != 0L) {
                  return this.jjStopAtPos(6, 28);
               }
               break;
            case 'e':
               return this.jjMoveStringLiteralDfa7_0(active0, 0L, active1, 9345848836096L);
            case 'n':
               return this.jjMoveStringLiteralDfa7_0(active0, 1073741824L, active1, 0L);
            case 'o':
               return this.jjMoveStringLiteralDfa7_0(active0, 35184372088832L, active1, 0L);
            case 'r':
               // "cluster" ends here.
               if ((active0 & 70368744177664L) != 0L) {
                  return this.jjStopAtPos(6, 46);
               }
               break;
            case 's':
               return this.jjMoveStringLiteralDfa7_0(active0, 0L, active1, 16777216L);
            case 't':
               // "to last" ends here; otherwise 't' continues the 'e'-started kind 9.
               if ((active1 & 16L) != 0L) {
                  return this.jjStopAtPos(6, 68);
               }

               return this.jjMoveStringLiteralDfa7_0(active0, 512L, active1, 0L);
            case 'u':
               return this.jjMoveStringLiteralDfa7_0(active0, 274877906944L, active1, 0L);
         }

         return this.jjStartNfa_0(5, active0, active1);
      }
   }

   /**
    * Eighth character.
    */
   private final int jjMoveStringLiteralDfa7_0(long old0, long active0, long old1, long active1) {
      if (((active0 &= old0) | (active1 &= old1)) == 0L) {
         return this.jjStartNfa_0(5, old0, old1);
      } else {
         try {
            this.curChar = this.input_stream.readChar();
         } catch (IOException e) {
            this.jjStopStringLiteralDfa_0(6, active0, active1);
            return 7;
         }

         switch(this.curChar) {
            case 'b':
               return this.jjMoveStringLiteralDfa8_0(active0, 35184372088832L, active1, 0L);
            case 'h':
               if ((active0 & 512L) != 0L) {
                  // Ends skipped kind 9; getNextToken discards it and scans again.
                  return this.jjStopAtPos(7, 9);
               }
               break;
            case 'r':
               if ((active1 & 0x80000000000L) != 0L) {
                  // "together" ends here.
                  return this.jjStopAtPos(7, 107);
               }

               return this.jjMoveStringLiteralDfa8_0(active0, 274877906944L, active1, 0L);
            case 's':
               if ((active1 & 0x8000000000L) != 0L) {
                  // "stitches" ends here and replaces the "stitch" recorded earlier.
                  return this.jjStopAtPos(7, 103);
               }
               break;
            case 't':
               return this.jjMoveStringLiteralDfa8_0(active0, 1073741824L, active1, 16777216L);
            case 'w':
               return this.jjMoveStringLiteralDfa8_0(active0, 1024L, active1, 0L);
         }

         return this.jjStartNfa_0(6, active0, active1);
      }
   }

   /**
    * Ninth character.
    */
   private final int jjMoveStringLiteralDfa8_0(long old0, long active0, long old1, long active1) {
      if (((active0 &= old0) | (active1 &= old1)) == 0L) {
         return this.jjStartNfa_0(6, old0, old1);
      } else {
         try {
            this.curChar = this.input_stream.readChar();
         } catch (IOException e) {
            this.jjStopStringLiteralDfa_0(7, active0, active1);
            return 8;
         }

         switch(this.curChar) {
            case ' ':
               return this.jjMoveStringLiteralDfa9_0(active0, 0L, active1, 16777216L);
            case 'b':
               return this.jjMoveStringLiteralDfa9_0(active0, 35184372088832L, active1, 0L);
            case 'l':
               return this.jjMoveStringLiteralDfa9_0(active0, 274877906944L, active1, 0L);
            case 'o':
               // "knit into" ends at nine characters.
               if ((active0 & 1073741824L) != 0L) {
                  return this.jjStopAtPos(8, 30);
               }
               break;
            case 'i':
               return this.jjMoveStringLiteralDfa9_0(active0, 1024L, active1, 0L);
         }

         return this.jjStartNfa_0(7, active0, active1);
      }
   }

   /**
    * Tenth character; a character with no case goes straight to the pattern matcher.
    */
   private final int jjMoveStringLiteralDfa9_0(long old0, long active0, long old1, long active1) {
      if (((active0 &= old0) | (active1 &= old1)) == 0L) {
         return this.jjStartNfa_0(7, old0, old1);
      } else {
         try {
            this.curChar = this.input_stream.readChar();
         } catch (IOException e) {
            this.jjStopStringLiteralDfa_0(8, active0, active1);
            return 9;
         }

         switch(this.curChar) {
            case ' ':
               return this.jjMoveStringLiteralDfa10_0(active0, 274877906944L, active1, 0L);
            case 'l':
               return this.jjMoveStringLiteralDfa10_0(active0, 35184372088832L, active1, 0L);
            case 'r':
               return this.jjMoveStringLiteralDfa10_0(active0, 0L, active1, 16777216L);
            case 't':
               return this.jjMoveStringLiteralDfa10_0(active0, 1024L, active1, 0L);
            default:
               return this.jjStartNfa_0(8, active0, active1);
         }
      }
   }

   /**
    * Eleventh character.
    */
   private final int jjMoveStringLiteralDfa10_0(long old0, long active0, long old1, long active1) {
      if (((active0 &= old0) | (active1 &= old1)) == 0L) {
         return this.jjStartNfa_0(8, old0, old1);
      } else {
         try {
            this.curChar = this.input_stream.readChar();
         } catch (IOException e) {
            this.jjStopStringLiteralDfa_0(9, active0, active1);
            return 10;
         }

         switch(this.curChar) {
            case 'e':
               if ((active0 & 35184372088832L) != 0L) {
                  // "make bobble" ends at eleven characters.
                  return this.jjStopAtPos(10, 45);
               }

               return this.jjMoveStringLiteralDfa11_0(active0, 0L, active1, 16777216L);
            case 'h':
               if ((active0 & 1024L) != 0L) {
                  // Ends skipped kind 10.
                  return this.jjStopAtPos(10, 10);
               }
               break;
            case 'k':
               return this.jjMoveStringLiteralDfa11_0(active0, 274877906944L, active1, 0L);
         }

         return this.jjStartNfa_0(9, active0, active1);
      }
   }

   /**
    * Twelfth character; only "knit purl knit" and "end last repeat" are still this long.
    */
   private final int jjMoveStringLiteralDfa11_0(long old0, long active0, long old1, long active1) {
      if (((active0 &= old0) | (active1 &= old1)) == 0L) {
         return this.jjStartNfa_0(9, old0, old1);
      } else {
         try {
            this.curChar = this.input_stream.readChar();
         } catch (IOException e) {
            this.jjStopStringLiteralDfa_0(10, active0, active1);
            return 11;
         }

         switch(this.curChar) {
            case 'n':
               return this.jjMoveStringLiteralDfa12_0(active0, 274877906944L, active1, 0L);
            case 'p':
               return this.jjMoveStringLiteralDfa12_0(active0, 0L, active1, 16777216L);
            default:
               return this.jjStartNfa_0(10, active0, active1);
         }
      }
   }

   private final int jjMoveStringLiteralDfa12_0(long old0, long active0, long old1, long active1) {
      if (((active0 &= old0) | (active1 &= old1)) == 0L) {
         return this.jjStartNfa_0(10, old0, old1);
      } else {
         try {
            this.curChar = this.input_stream.readChar();
         } catch (IOException e) {
            this.jjStopStringLiteralDfa_0(11, active0, active1);
            return 12;
         }

         switch(this.curChar) {
            case 'e':
               return this.jjMoveStringLiteralDfa13_0(active0, 0L, active1, 16777216L);
            case 'i':
               return this.jjMoveStringLiteralDfa13_0(active0, 274877906944L, active1, 0L);
            default:
               return this.jjStartNfa_0(11, active0, active1);
         }
      }
   }

   /**
    * Fourteenth character.
    */
   private final int jjMoveStringLiteralDfa13_0(long old0, long active0, long old1, long active1) {
      if (((active0 &= old0) | (active1 &= old1)) == 0L) {
         return this.jjStartNfa_0(11, old0, old1);
      } else {
         try {
            this.curChar = this.input_stream.readChar();
         } catch (IOException e) {
            this.jjStopStringLiteralDfa_0(12, active0, active1);
            return 13;
         }

         switch(this.curChar) {
            case 'a':
               return this.jjMoveStringLiteralDfa14_0(active0, 0L, active1, 16777216L);
            // When kind 38 is not active, this case falls through into the default branch, which
            // has the same effect as an unmatched character.
            case 't':
               if ((active0 & 274877906944L) != 0L) {
                  return this.jjStopAtPos(13, 38);
               }
            default:
               return this.jjStartNfa_0(12, active0, active1);
         }
      }
   }

   /**
    * Fifteenth character; the only literal this long is "end last repeat", whose bit is in
    * active1.
    */
   private final int jjMoveStringLiteralDfa14_0(long old0, long active0, long old1, long active1) {
      if (((active0 &= old0) | (active1 &= old1)) == 0L) {
         return this.jjStartNfa_0(12, old0, old1);
      } else {
         try {
            this.curChar = this.input_stream.readChar();
         } catch (IOException e) {
            // active0 is passed as 0 because it was already 0 when this step was called.
            this.jjStopStringLiteralDfa_0(13, 0L, active1);
            return 14;
         }

         // The fifteenth character 't' completes "end last repeat" (kind 88).
         if (this.curChar == 't' && (active1 & 16777216L) != 0L) {
            return this.jjStopAtPos(14, 88);
         } else {
            return this.jjStartNfa_0(13, 0L, active1);
         }
      }
   }

   /**
    * Queues a state for the next character unless it was already queued in this round; stamping
    * jjrounds with jjround avoids clearing a visited set for each character.
    */
   private final void jjCheckNAdd(int state) {
      if (this.jjrounds[state] != this.jjround) {
         this.jjstateSet[this.jjnewStateCnt++] = state;
         this.jjrounds[state] = this.jjround;
      }

   }

   /**
    * Queues jjnextStates[start..end] inclusive without the duplicate check, so the same state may
    * be queued twice; that only repeats work, since each copy runs the same case.
    */
   private final void jjAddStates(int start, int end) {
      do {
         this.jjstateSet[this.jjnewStateCnt++] = jjnextStates[start];
      } while(start++ != end);

   }

   private final void jjCheckNAddTwoStates(int state1, int state2) {
      this.jjCheckNAdd(state1);
      this.jjCheckNAdd(state2);
   }

   /**
    * Inclusive range, like jjAddStates, but each state goes through the duplicate check.
    */
   private final void jjCheckNAddStates(int start, int end) {
      do {
         this.jjCheckNAdd(jjnextStates[start]);
      } while(start++ != end);

   }

   /**
    * Queues the pair jjnextStates[start] and jjnextStates[start + 1] with the duplicate check.
    */
   private final void jjCheckNAddStates(int start) {
      this.jjCheckNAdd(jjnextStates[start]);
      this.jjCheckNAdd(jjnextStates[start + 1]);
   }

   /**
    * Runs the pattern matcher starting at startState, with curChar already read for position
    * curPos. Each round applies curChar to every current state, queues follow-up states, and
    * records the smallest kind number that ends on this character; the recorded match is replaced
    * whenever a later round yields a match, so the longest match wins. The return value is the
    * number of characters consumed, which getNextToken compares with jjmatchedPos.
    */
   private final int jjMoveNfa_0(int startState, int curPos) {
      // startsAt marks the bottom of the half being read; i counts down from the top of that half.
      int startsAt = 0;
      // The start state sits alone at index 0, so the first round's follow-up states are written
      // into the upper half, starting at 150.
      this.jjnewStateCnt = 150;
      int i = 1;
      this.jjstateSet[0] = startState;
      // Integer.MAX_VALUE means no kind ends on the current character.
      int kind = Integer.MAX_VALUE;

      while(true) {
         // Resets the stamps before the counter reaches Integer.MAX_VALUE, so a stale stamp can
         // never equal the current round.
         if (++this.jjround == Integer.MAX_VALUE) {
            this.ReInitRounds();
         }

         long mask;
         // For characters 0..63 the class bit is the character code itself.
         if (this.curChar < '@') {
            mask = 1L << this.curChar;

            do {
               switch(this.jjstateSet[--i]) {
                  case 0:
                     if (this.curChar == '-') {
                        this.jjstateSet[this.jjnewStateCnt++] = 1;
                     }
                     break;
                  case 6:
                  case 105:
                     // 0x3ff000000000000L holds bits 48..57, the codes of '0'..'9'; for '5' (code
                     // 53) the mask 1L << 53 falls inside it, so states 6, 7 and 10 are queued for
                     // a number, then spaces, then "tog".
                     if ((0x3ff000000000000L & mask) != 0L) {
                        this.jjCheckNAddStates(0, 2);
                     }
                     break;
                  case 7:
                     // State 7 loops on spaces and also queues state 10, so any number of spaces
                     // may separate a number from "tog".
                     if (this.curChar == ' ') {
                        this.jjCheckNAddTwoStates(7, 10);
                     }
                     break;
                  case 12:
                     // Digits keep state 12 alive and queue state 15, which leads into the
                     // 's','s','o' chain that ends at kind 16.
                     if ((0x3ff000000000000L & mask) != 0L) {
                        this.jjCheckNAddTwoStates(12, 15);
                     }
                     break;
                  case 32:
                     if (this.curChar == ' ') {
                        this.jjstateSet[this.jjnewStateCnt++] = 31;
                     }
                     break;
                  case 44:
                     if (this.curChar == ' ') {
                        this.jjstateSet[this.jjnewStateCnt++] = 43;
                     }
                     break;
                  case 61:
                     if (this.curChar == ' ') {
                        this.jjstateSet[this.jjnewStateCnt++] = 60;
                     }
                     break;
                  case 68:
                     // One space opens two alternative paths after "in", to states 76 and 67; both
                     // may be live at once.
                     if (this.curChar == ' ') {
                        this.jjstateSet[this.jjnewStateCnt++] = 76;
                     }

                     if (this.curChar == ' ') {
                        this.jjstateSet[this.jjnewStateCnt++] = 67;
                     }
                     break;
                  case 74:
                     if (this.curChar == ' ') {
                        this.jjstateSet[this.jjnewStateCnt++] = 73;
                     }
                     break;
                  case 77:
                     if (this.curChar == ' ') {
                        this.jjstateSet[this.jjnewStateCnt++] = 76;
                     }
                     break;
                  case 93:
                     if (this.curChar == ' ') {
                        this.jjstateSet[this.jjnewStateCnt++] = 92;
                     }
                     break;
                  // State 115 is where a lone 'p' resumes, so digits after it open both the "tog"
                  // path and the 's','s','o' path.
                  case 115:
                     if ((0x3ff000000000000L & mask) != 0L) {
                        this.jjCheckNAddTwoStates(12, 15);
                     }

                     if ((0x3ff000000000000L & mask) != 0L) {
                        this.jjCheckNAddStates(0, 2);
                     }
                     break;
                  case 132:
                     if (this.curChar == ' ') {
                        this.jjstateSet[this.jjnewStateCnt++] = 131;
                     }
                     break;
                  case 137:
                     if (this.curChar == ' ') {
                        this.jjstateSet[this.jjnewStateCnt++] = 136;
                     }
                     break;
                  default:
                     break;
               }
            } while(i != startsAt);
         } else if (this.curChar < 128) {
            // For characters 64..127 the class bit is the code minus 64.
            mask = 1L << (this.curChar & 63);

            do {
               switch(this.jjstateSet[--i]) {
                  case 0:
                     // Start state for characters that begin no literal. A few letters end a
                     // one-character kind 11 or 13 here, and the first letter of each longer
                     // pattern queues that pattern's chain through jjnextStates; several
                     // independent if-chains run because one letter can begin more than one
                     // pattern.
                     if ((0x101280000000000L & mask) != 0L) {
                        if (kind > 11) {
                           kind = 11;
                        }
                     } else if ((0x4100000000000L & mask) != 0L) {
                        if (kind > 13) {
                           kind = 13;
                        }
                     } else if (this.curChar == 't') {
                        this.jjAddStates(3, 5);
                     } else if (this.curChar == 'y') {
                        this.jjCheckNAddStates(6, 9);
                     } else if (this.curChar == 'e') {
                        this.jjAddStates(10, 11);
                     } else if (this.curChar == 'i') {
                        this.jjAddStates(12, 13);
                     } else if (this.curChar == 'w') {
                        this.jjAddStates(14, 15);
                     } else if (this.curChar == 'c') {
                        this.jjAddStates(16, 17);
                     } else if (this.curChar == 'f') {
                        this.jjCheckNAdd(1);
                     }

                     // The same letter may also start a letter-then-digits pattern in state 6,
                     // which in turn leads to "tog".
                     if ((0x1080000000000L & mask) != 0L) {
                        this.jjstateSet[this.jjnewStateCnt++] = 6;
                     } else if (this.curChar == 'l') {
                        this.jjCheckNAddStates(18, 20);
                     } else if (this.curChar == 'r') {
                        this.jjCheckNAddStates(21, 23);
                     } else if (this.curChar == 'c') {
                        if (kind > 26) {
                           kind = 26;
                        }
                     }

                     if (this.curChar == 'p') {
                        this.jjCheckNAddStates(24, 26);
                     } else if (this.curChar == 'k') {
                        this.jjCheckNAddStates(27, 29);
                     }

                     if (this.curChar == 'p') {
                        this.jjAddStates(30, 31);
                     }
                     break;
                  case 1:
                     // A 'b' after '-' or 'f' ends kind 12.
                     if (this.curChar == 'b') {
                        if (kind > 12) {
                           kind = 12;
                        }
                     }
                     break;
                  default:
                     break;
                  case 3:
                     if (this.curChar == 'f') {
                        this.jjCheckNAdd(1);
                     }
                     break;
                  case 4:
                     if ((0x4100000000000L & mask) != 0L) {
                        if (kind > 13) {
                           kind = 13;
                        }
                     }
                     break;
                  case 5:
                     if ((0x1080000000000L & mask) != 0L) {
                        this.jjstateSet[this.jjnewStateCnt++] = 6;
                     }
                     break;
                  case 8:
                     // Last link of "tog": state 10 takes 't', state 9 takes 'o', and 'g' here
                     // ends kind 14.
                     if (this.curChar == 'g') {
                        if (kind > 14) {
                           kind = 14;
                        }
                     }
                     break;
                  case 9:
                     if (this.curChar == 'o') {
                        this.jjstateSet[this.jjnewStateCnt++] = 8;
                     }
                     break;
                  case 10:
                     if (this.curChar == 't') {
                        this.jjstateSet[this.jjnewStateCnt++] = 9;
                     }
                     break;
                  case 11:
                     if (this.curChar == 'p') {
                        this.jjAddStates(30, 31);
                     }
                     break;
                  case 13:
                     // End of the 's','s','o' chain that follows digits: kind 16.
                     if (this.curChar == 'o') {
                        if (kind > 16) {
                           kind = 16;
                        }
                     }
                     break;
                  case 14:
                     if (this.curChar == 's') {
                        this.jjstateSet[this.jjnewStateCnt++] = 13;
                     }
                     break;
                  case 15:
                     if (this.curChar == 's') {
                        this.jjstateSet[this.jjnewStateCnt++] = 14;
                     }
                     break;
                  case 16:
                     if (this.curChar == 'c') {
                        if (kind > 26) {
                           kind = 26;
                        }
                     }
                     break;
                  case 17:
                     if (this.curChar == 'c') {
                        this.jjAddStates(16, 17);
                     }
                     break;
                  case 18:
                     if (this.curChar == 'e') {
                        if (kind > 26) {
                           kind = 26;
                        }
                     }
                     break;
                  case 19:
                     if (this.curChar == 'l') {
                        this.jjstateSet[this.jjnewStateCnt++] = 18;
                     }
                     break;
                  case 20:
                     if (this.curChar == 'b') {
                        this.jjstateSet[this.jjnewStateCnt++] = 19;
                     }
                     break;
                  case 21:
                     // After a leading 'c', "ross" runs 24, 23, 22 and "able" runs 20, 19, 18,
                     // each ending at kind 26.
                     if (this.curChar == 'r') {
                        this.jjstateSet[this.jjnewStateCnt++] = 24;
                     } else if (this.curChar == 'a') {
                        this.jjstateSet[this.jjnewStateCnt++] = 20;
                     }
                     break;
                  case 22:
                     if (this.curChar == 's') {
                        if (kind > 26) {
                           kind = 26;
                        }
                     }
                     break;
                  case 23:
                     if (this.curChar == 's') {
                        this.jjstateSet[this.jjnewStateCnt++] = 22;
                     }
                     break;
                  case 24:
                     if (this.curChar == 'o') {
                        this.jjstateSet[this.jjnewStateCnt++] = 23;
                     }
                     break;
                  case 25:
                     if (this.curChar == 'r') {
                        this.jjstateSet[this.jjnewStateCnt++] = 24;
                     }
                     break;
                  case 26:
                     if (this.curChar == 'r') {
                        this.jjCheckNAddStates(21, 23);
                     }
                     break;
                  case 27:
                     // Several "twist" chains end here with kind 25, for example states 31, 30, 29
                     // and 28 after "right ".
                     if (this.curChar == 't') {
                        if (kind > 25) {
                           kind = 25;
                        }
                     }
                     break;
                  case 28:
                  case 40:
                     if (this.curChar == 's') {
                        this.jjCheckNAdd(27);
                     }
                     break;
                  case 29:
                     if (this.curChar == 'i') {
                        this.jjstateSet[this.jjnewStateCnt++] = 28;
                     }
                     break;
                  case 30:
                     if (this.curChar == 'w') {
                        this.jjstateSet[this.jjnewStateCnt++] = 29;
                     }
                     break;
                  case 31:
                     if (this.curChar == 't') {
                        this.jjstateSet[this.jjnewStateCnt++] = 30;
                     }
                     break;
                  case 33:
                     if (this.curChar == 't') {
                        this.jjstateSet[this.jjnewStateCnt++] = 32;
                     }
                     break;
                  case 34:
                     if (this.curChar == 'h') {
                        this.jjstateSet[this.jjnewStateCnt++] = 33;
                     }
                     break;
                  case 35:
                     if (this.curChar == 'g') {
                        this.jjstateSet[this.jjnewStateCnt++] = 34;
                     }
                     break;
                  case 36:
                     // After a leading 'r', 't' alone gives kind 25, "tp" gives kind 25 through
                     // state 37, and 'i' starts the "ight twist" chain through state 35.
                     if (this.curChar == 't') {
                        this.jjCheckNAdd(37);
                     } else if (this.curChar == 'i') {
                        this.jjstateSet[this.jjnewStateCnt++] = 35;
                     }

                     if (this.curChar == 't') {
                        if (kind > 25) {
                           kind = 25;
                        }
                     }
                     break;
                  case 37:
                     if (this.curChar == 'p') {
                        if (kind > 25) {
                           kind = 25;
                        }
                     }
                     break;
                  case 38:
                  case 48:
                     if (this.curChar == 't') {
                        this.jjCheckNAdd(37);
                     }
                     break;
                  case 39:
                     if (this.curChar == 'l') {
                        this.jjCheckNAddStates(18, 20);
                     }
                     break;
                  case 41:
                     if (this.curChar == 'i') {
                        this.jjstateSet[this.jjnewStateCnt++] = 40;
                     }
                     break;
                  case 42:
                     if (this.curChar == 'w') {
                        this.jjstateSet[this.jjnewStateCnt++] = 41;
                     }
                     break;
                  case 43:
                     if (this.curChar == 't') {
                        this.jjstateSet[this.jjnewStateCnt++] = 42;
                     }
                     break;
                  case 45:
                     if (this.curChar == 't') {
                        this.jjstateSet[this.jjnewStateCnt++] = 44;
                     }
                     break;
                  case 46:
                     if (this.curChar == 'f') {
                        this.jjstateSet[this.jjnewStateCnt++] = 45;
                     }
                     break;
                  case 47:
                     // Mirrors state 36 for a leading 'l': 't' gives kind 25 and 'e' starts "eft
                     // twist" through state 46.
                     if (this.curChar == 't') {
                        this.jjCheckNAdd(37);
                     } else if (this.curChar == 'e') {
                        this.jjstateSet[this.jjnewStateCnt++] = 46;
                     }

                     if (this.curChar == 't') {
                        if (kind > 25) {
                           kind = 25;
                        }
                     }
                     break;
                  case 49:
                     if (this.curChar == 'w') {
                        this.jjAddStates(14, 15);
                     }
                     break;
                  case 50:
                     if (this.curChar == 'f') {
                        if (kind > 12) {
                           kind = 12;
                        }
                     }
                     break;
                  case 51:
                     if (this.curChar == 'i') {
                        this.jjCheckNAdd(50);
                     }
                     break;
                  case 52:
                     if (this.curChar == 'y') {
                        this.jjstateSet[this.jjnewStateCnt++] = 51;
                     }
                     break;
                  case 53:
                     if (this.curChar == 'i') {
                        this.jjCheckNAdd(1);
                     }
                     break;
                  case 54:
                     if (this.curChar == 'y') {
                        this.jjstateSet[this.jjnewStateCnt++] = 53;
                     }
                     break;
                  case 55:
                     if (this.curChar == 'i') {
                        this.jjAddStates(12, 13);
                     }
                     break;
                  case 56:
                     if (this.curChar == 'w') {
                        if (kind > 12) {
                           kind = 12;
                        }
                     }
                     break;
                  case 57:
                  case 70:
                     if (this.curChar == 'o') {
                        this.jjCheckNAdd(56);
                     }
                     break;
                  case 58:
                     if (this.curChar == 'l') {
                        this.jjstateSet[this.jjnewStateCnt++] = 57;
                     }
                     break;
                  case 59:
                     if (this.curChar == 'e') {
                        this.jjstateSet[this.jjnewStateCnt++] = 58;
                     }
                     break;
                  case 60:
                     if (this.curChar == 'b') {
                        this.jjstateSet[this.jjnewStateCnt++] = 59;
                     }
                     break;
                  case 62:
                     if (this.curChar == 'h') {
                        this.jjstateSet[this.jjnewStateCnt++] = 61;
                     }
                     break;
                  case 63:
                     if (this.curChar == 'c') {
                        this.jjstateSet[this.jjnewStateCnt++] = 62;
                     }
                     break;
                  case 64:
                     if (this.curChar == 't') {
                        this.jjstateSet[this.jjnewStateCnt++] = 63;
                     }
                     break;
                  case 65:
                     if (this.curChar == 'i') {
                        this.jjstateSet[this.jjnewStateCnt++] = 64;
                     }
                     break;
                  case 66:
                     if (this.curChar == 't') {
                        this.jjstateSet[this.jjnewStateCnt++] = 65;
                     }
                     break;
                  case 67:
                     if (this.curChar == 's') {
                        this.jjstateSet[this.jjnewStateCnt++] = 66;
                     }
                     break;
                  case 69:
                     // The 'n' of "in" queues two paths, 77 (a space, then "st below") and 68 (a
                     // space, then either "st below" or "stitch below"); both end at kind 12 in
                     // state 56.
                     if (this.curChar == 'n') {
                        this.jjstateSet[this.jjnewStateCnt++] = 77;
                     }

                     if (this.curChar == 'n') {
                        this.jjstateSet[this.jjnewStateCnt++] = 68;
                     }
                     break;
                  case 71:
                     if (this.curChar == 'l') {
                        this.jjstateSet[this.jjnewStateCnt++] = 70;
                     }
                     break;
                  case 72:
                     if (this.curChar == 'e') {
                        this.jjstateSet[this.jjnewStateCnt++] = 71;
                     }
                     break;
                  case 73:
                     if (this.curChar == 'b') {
                        this.jjstateSet[this.jjnewStateCnt++] = 72;
                     }
                     break;
                  case 75:
                     if (this.curChar == 't') {
                        this.jjstateSet[this.jjnewStateCnt++] = 74;
                     }
                     break;
                  case 76:
                     if (this.curChar == 's') {
                        this.jjstateSet[this.jjnewStateCnt++] = 75;
                     }
                     break;
                  case 78:
                     if (this.curChar == 'n') {
                        this.jjstateSet[this.jjnewStateCnt++] = 77;
                     }
                     break;
                  case 79:
                     if (this.curChar == 'e') {
                        this.jjAddStates(10, 11);
                     }
                     break;
                  case 80:
                     if (this.curChar == 'd') {
                        if (kind > 12) {
                           kind = 12;
                        }
                     }
                     break;
                  case 81:
                     if (this.curChar == 'e') {
                        this.jjstateSet[this.jjnewStateCnt++] = 80;
                     }
                     break;
                  case 82:
                     if (this.curChar == 't') {
                        this.jjstateSet[this.jjnewStateCnt++] = 81;
                     }
                     break;
                  case 83:
                     if (this.curChar == 'a') {
                        this.jjstateSet[this.jjnewStateCnt++] = 82;
                     }
                     break;
                  case 84:
                     if (this.curChar == 'g') {
                        this.jjstateSet[this.jjnewStateCnt++] = 83;
                     }
                     break;
                  case 85:
                     if (this.curChar == 'n') {
                        this.jjstateSet[this.jjnewStateCnt++] = 84;
                     }
                     break;
                  case 86:
                     if (this.curChar == 'o') {
                        this.jjstateSet[this.jjnewStateCnt++] = 85;
                     }
                     break;
                  case 87:
                     // After a leading 'e', 'l' starts two paths: state 86 for "elongated", ending
                     // at kind 12 in state 80, and state 100 for "elongated twice", ending in
                     // state 88.
                     if (this.curChar == 'l') {
                        this.jjstateSet[this.jjnewStateCnt++] = 100;
                     }

                     if (this.curChar == 'l') {
                        this.jjstateSet[this.jjnewStateCnt++] = 86;
                     }
                     break;
                  case 88:
                     if (this.curChar == 'e') {
                        if (kind > 12) {
                           kind = 12;
                        }
                     }
                     break;
                  case 89:
                     if (this.curChar == 'c') {
                        this.jjCheckNAdd(88);
                     }
                     break;
                  case 90:
                     if (this.curChar == 'i') {
                        this.jjstateSet[this.jjnewStateCnt++] = 89;
                     }
                     break;
                  case 91:
                     if (this.curChar == 'w') {
                        this.jjstateSet[this.jjnewStateCnt++] = 90;
                     }
                     break;
                  case 92:
                     if (this.curChar == 't') {
                        this.jjstateSet[this.jjnewStateCnt++] = 91;
                     }
                     break;
                  case 94:
                     if (this.curChar == 'd') {
                        this.jjstateSet[this.jjnewStateCnt++] = 93;
                     }
                     break;
                  case 95:
                     if (this.curChar == 'e') {
                        this.jjstateSet[this.jjnewStateCnt++] = 94;
                     }
                     break;
                  case 96:
                     if (this.curChar == 't') {
                        this.jjstateSet[this.jjnewStateCnt++] = 95;
                     }
                     break;
                  case 97:
                     if (this.curChar == 'a') {
                        this.jjstateSet[this.jjnewStateCnt++] = 96;
                     }
                     break;
                  case 98:
                     if (this.curChar == 'g') {
                        this.jjstateSet[this.jjnewStateCnt++] = 97;
                     }
                     break;
                  case 99:
                     if (this.curChar == 'n') {
                        this.jjstateSet[this.jjnewStateCnt++] = 98;
                     }
                     break;
                  case 100:
                     if (this.curChar == 'o') {
                        this.jjstateSet[this.jjnewStateCnt++] = 99;
                     }
                     break;
                  case 101:
                     if (this.curChar == 'l') {
                        this.jjstateSet[this.jjnewStateCnt++] = 100;
                     }
                     break;
                  case 102:
                     if (this.curChar == 'k') {
                        this.jjCheckNAddStates(27, 29);
                     }
                     break;
                  case 103:
                     if (this.curChar == 't') {
                        this.jjstateSet[this.jjnewStateCnt++] = 108;
                     }

                     if (this.curChar == 't') {
                        if (kind > 11) {
                           kind = 11;
                        }
                     }
                     break;
                  case 104:
                     if (this.curChar == 'i') {
                        this.jjstateSet[this.jjnewStateCnt++] = 109;
                     }

                     if (this.curChar == 'i') {
                        this.jjstateSet[this.jjnewStateCnt++] = 103;
                     }
                     break;
                  case 105:
                     // State 105 is reached after a leading 'k': 'w' ends kind 12 at once, while
                     // 'n' queues paths for longer 'k' patterns.
                     if (this.curChar == 'w') {
                        if (kind > 12) {
                           kind = 12;
                        }
                     } else if (this.curChar == 'n') {
                        this.jjstateSet[this.jjnewStateCnt++] = 110;
                     }

                     if (this.curChar == 'n') {
                        this.jjstateSet[this.jjnewStateCnt++] = 104;
                     }
                     break;
                  case 106:
                  case 116:
                     if (this.curChar == 's') {
                        this.jjCheckNAdd(88);
                     }
                     break;
                  case 107:
                     if (this.curChar == 'i') {
                        this.jjstateSet[this.jjnewStateCnt++] = 106;
                     }
                     break;
                  case 108:
                     if (this.curChar == 'w') {
                        this.jjstateSet[this.jjnewStateCnt++] = 107;
                     }
                     break;
                  case 109:
                     if (this.curChar == 't') {
                        this.jjstateSet[this.jjnewStateCnt++] = 108;
                     }
                     break;
                  case 110:
                     if (this.curChar == 'i') {
                        this.jjstateSet[this.jjnewStateCnt++] = 109;
                     }
                     break;
                  case 111:
                     if (this.curChar == 'n') {
                        this.jjstateSet[this.jjnewStateCnt++] = 110;
                     }
                     break;
                  case 112:
                     if (this.curChar == 'p') {
                        this.jjCheckNAddStates(24, 26);
                     }
                     break;
                  case 113:
                     if (this.curChar == 'l') {
                        if (kind > 11) {
                           kind = 11;
                        }
                     }
                     break;
                  case 114:
                     if (this.curChar == 'r') {
                        this.jjstateSet[this.jjnewStateCnt++] = 113;
                     }
                     break;
                  case 115:
                     // After "p", 's' joins the 's','s','o' chain one step in, 'w' gives kind 12,
                     // and 'u' opens two paths, toward "url" (kind 11) and "urlwise".
                     if (this.curChar == 's') {
                        this.jjstateSet[this.jjnewStateCnt++] = 14;
                     } else if (this.curChar == 'w') {
                        if (kind > 12) {
                           kind = 12;
                        }
                     } else if (this.curChar == 'u') {
                        this.jjstateSet[this.jjnewStateCnt++] = 120;
                     }

                     if (this.curChar == 'u') {
                        this.jjstateSet[this.jjnewStateCnt++] = 114;
                     }
                     break;
                  case 117:
                     if (this.curChar == 'i') {
                        this.jjstateSet[this.jjnewStateCnt++] = 116;
                     }
                     break;
                  case 118:
                     if (this.curChar == 'w') {
                        this.jjstateSet[this.jjnewStateCnt++] = 117;
                     }
                     break;
                  case 119:
                     if (this.curChar == 'l') {
                        this.jjstateSet[this.jjnewStateCnt++] = 118;
                     }
                     break;
                  case 120:
                     if (this.curChar == 'r') {
                        this.jjstateSet[this.jjnewStateCnt++] = 119;
                     }
                     break;
                  case 121:
                     if (this.curChar == 'u') {
                        this.jjstateSet[this.jjnewStateCnt++] = 120;
                     }
                     break;
                  case 122:
                     if (this.curChar == 'y') {
                        this.jjCheckNAddStates(6, 9);
                     }
                     break;
                  case 123:
                     if (this.curChar == 'o') {
                        if (kind > 11) {
                           kind = 11;
                        }
                     }
                     break;
                  case 124:
                     if (this.curChar == 'n') {
                        if (kind > 12) {
                           kind = 12;
                        }
                     }
                     break;
                  case 125:
                     if (this.curChar == 'r') {
                        this.jjstateSet[this.jjnewStateCnt++] = 124;
                     }
                     break;
                  case 126:
                     if (this.curChar == 'f') {
                        this.jjstateSet[this.jjnewStateCnt++] = 125;
                     }
                     break;
                  case 127:
                     if (this.curChar == 't') {
                        this.jjAddStates(3, 5);
                     }
                     break;
                  case 128:
                     if (this.curChar == 'p') {
                        if (kind > 12) {
                           kind = 12;
                        }
                     }
                     break;
                  case 129:
                     if (this.curChar == 'o') {
                        this.jjstateSet[this.jjnewStateCnt++] = 128;
                     }
                     break;
                  case 130:
                     if (this.curChar == 'o') {
                        this.jjstateSet[this.jjnewStateCnt++] = 129;
                     }
                     break;
                  case 131:
                     if (this.curChar == 'l') {
                        this.jjstateSet[this.jjnewStateCnt++] = 130;
                     }
                     break;
                  case 133:
                     if (this.curChar == 'k') {
                        this.jjstateSet[this.jjnewStateCnt++] = 132;
                     }
                     break;
                  case 134:
                     if (this.curChar == 'c') {
                        this.jjstateSet[this.jjnewStateCnt++] = 133;
                     }
                     break;
                  case 135:
                     if (this.curChar == 'a') {
                        this.jjstateSet[this.jjnewStateCnt++] = 134;
                     }
                     break;
                  case 136:
                     if (this.curChar == 'b') {
                        this.jjstateSet[this.jjnewStateCnt++] = 135;
                     }
                     break;
                  case 138:
                     if (this.curChar == 'h') {
                        this.jjstateSet[this.jjnewStateCnt++] = 137;
                     }
                     break;
                  case 139:
                     if (this.curChar == 'g') {
                        this.jjstateSet[this.jjnewStateCnt++] = 138;
                     }
                     break;
                  case 140:
                     if (this.curChar == 'u') {
                        this.jjstateSet[this.jjnewStateCnt++] = 139;
                     }
                     break;
                  case 141:
                     if (this.curChar == 'o') {
                        this.jjstateSet[this.jjnewStateCnt++] = 140;
                     }
                     break;
                  case 142:
                     if (this.curChar == 'r') {
                        this.jjstateSet[this.jjnewStateCnt++] = 141;
                     }
                     break;
                  case 143:
                     // After a leading 't', "wist" ends at kind 26, "bl" ends at kind 12, and
                     // "hrough back loop" runs states 142 down to 128 and ends at kind 12. For
                     // input "tbl" the literal chain fails on 'b', resumes here at state 143, and
                     // records kind 12 at pos 2.
                     if (this.curChar == 'w') {
                        this.jjstateSet[this.jjnewStateCnt++] = 148;
                     } else if (this.curChar == 'b') {
                        this.jjstateSet[this.jjnewStateCnt++] = 144;
                     } else if (this.curChar == 'h') {
                        this.jjstateSet[this.jjnewStateCnt++] = 142;
                     }
                     break;
                  case 144:
                     if (this.curChar == 'l') {
                        if (kind > 12) {
                           kind = 12;
                        }
                     }
                     break;
                  case 145:
                     if (this.curChar == 'b') {
                        this.jjstateSet[this.jjnewStateCnt++] = 144;
                     }
                     break;
                  case 146:
                     if (this.curChar == 't') {
                        if (kind > 26) {
                           kind = 26;
                        }
                     }
                     break;
                  case 147:
                     if (this.curChar == 's') {
                        this.jjstateSet[this.jjnewStateCnt++] = 146;
                     }
                     break;
                  case 148:
                     if (this.curChar == 'i') {
                        this.jjstateSet[this.jjnewStateCnt++] = 147;
                     }
                     break;
                  case 149:
                     if (this.curChar == 'w') {
                        this.jjstateSet[this.jjnewStateCnt++] = 148;
                     }
               }
            } while(i != startsAt);
         } else {
            // No state accepts a character of 128 or above, so this branch queues nothing and the
            // scan ends after this round.
            int hiByte = (this.curChar & 255) >> 6;
            mask = 1L << (this.curChar & 63);

            do {
               switch(this.jjstateSet[--i]) {
                  default:
                     break;
               }
            } while(i != startsAt);
         }

         // Keeps the kind found in this round together with its position; a later round overwrites
         // both, which is how the longer match wins.
         if (kind != Integer.MAX_VALUE) {
            this.jjmatchedKind = kind;
            this.jjmatchedPos = curPos;
            kind = Integer.MAX_VALUE;
         }

         ++curPos;
         // Switches halves: i becomes the top of the states just queued, the write cursor moves to
         // the old startsAt, and startsAt flips between 0 and 150. If nothing was queued, i equals
         // the new startsAt and the scan stops.
         if ((i = this.jjnewStateCnt) == (startsAt = 150 - (this.jjnewStateCnt = startsAt))) {
            return curPos;
         }

         try {
            this.curChar = this.input_stream.readChar();
         } catch (IOException e) {
            // End of input ends the scan; the match recorded so far stands.
            return curPos;
         }
      }
   }

   /**
    * The rounds stamps start at 0 and jjround starts at 0, so the first round's value 1 already
    * differs from every stamp without a call to ReInitRounds.
    */
   public KnittingParserTokenManager(SimpleCharStream stream) {
      this.debugStream = System.out;
      this.input_stream = stream;
   }

   public KnittingParserTokenManager(SimpleCharStream stream, int lexState) {
      this(stream);
      this.SwitchTo(lexState);
   }

   /**
    * Prepares the instance for a new stream; the round stamps are reset because the old ones would
    * be meaningless for the new input.
    */
   public void ReInit(SimpleCharStream stream) {
      this.jjnewStateCnt = 0;
      this.jjmatchedPos = 0;
      this.curLexState = this.defaultLexState;
      this.input_stream = stream;
      this.ReInitRounds();
   }

   /**
    * Sets the counter to Integer.MIN_VALUE + 1 and every stamp to Integer.MIN_VALUE, so after the
    * next increment no state counts as queued in the current round.
    */
   private final void ReInitRounds() {
      this.jjround = -2147483647;
      int i = 150;

      while(true) {
         int remaining = i--;
         if (remaining <= 0) {
            return;
         }

         this.jjrounds[i] = Integer.MIN_VALUE;
      }
   }

   public void ReInit(SimpleCharStream stream, int lexState) {
      this.ReInit(stream);
      this.SwitchTo(lexState);
   }

   /**
    * Only 0 passes this test; any other value, including a negative one, throws and leaves
    * curLexState unchanged.
    */
   public void SwitchTo(int lexState) {
      if (lexState < 1 && lexState >= 0) {
         this.curLexState = lexState;
      } else {
         throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", 2);
      }
   }

   /**
    * Builds a token of the recorded kind, using the fixed image from jjstrLiteralImages when there
    * is one and otherwise the input text since BeginToken. For example, kind 11 has a null entry,
    * so the "knit" matched by fallback gets the image "knit" from the stream.
    */
   protected Token jjFillToken() {
      Token token = Token.newToken(this.jjmatchedKind);
      token.kind = this.jjmatchedKind;
      String literalImage = jjstrLiteralImages[this.jjmatchedKind];
      token.image = literalImage == null ? this.input_stream.GetImage() : literalImage;
      token.beginLine = this.input_stream.getBeginLine();
      token.beginColumn = this.input_stream.getBeginColumn();
      token.endLine = this.input_stream.getEndLine();
      token.endColumn = this.input_stream.getEndColumn();
      return token;
   }

   /**
    * Returns the next token. Each pass starts a token, skips separators, runs the literal chain
    * (which may hand off to the pattern matcher), pushes back the characters read past the match,
    * and returns the token unless its kind is a skipped one. A skipped kind, such as a lone '-',
    * loops back for another token.
    */
   public Token getNextToken() {
      Token matchedToken = null;
      int curPos = 0;

      while(true) {
         try {
            // No character left to start a token, so a kind 0 token with image "" marks end of
            // input.
            this.curChar = this.input_stream.BeginToken();
         } catch (IOException e) {
            this.jjmatchedKind = 0;
            matchedToken = this.jjFillToken();
            return matchedToken;
         }

         try {
            this.input_stream.backup(0);

            // skip whitespace, ',', '.' and ';'
            while(this.curChar <= ';' && (0x800500100002600L & 1L << this.curChar) != 0L) {
               // Each skipped character restarts the token, so the token's start position and
               // image begin after the separators.
               this.curChar = this.input_stream.BeginToken();
            }
         } catch (IOException e) {
            // End of input while skipping separators; the next pass fails in BeginToken and
            // returns the end-of-input token.
            continue;
         }

         // Clears the previous result so that an unchanged MAX_VALUE afterwards means no match.
         this.jjmatchedKind = Integer.MAX_VALUE;
         this.jjmatchedPos = 0;
         curPos = this.jjMoveStringLiteralDfa0_0();
         if (this.jjmatchedKind == Integer.MAX_VALUE) {
            break;
         }

         // Pushes back the characters read beyond the match. For "st1", the chain records "st"
         // (kind 36, pos 1), fails on '1' at pos 2, and the pattern matcher returns 3; backup(3 -
         // 1 - 1) returns the '1' to the stream.
         if (this.jjmatchedPos + 1 < curPos) {
            this.input_stream.backup(curPos - this.jjmatchedPos - 1);
         }

         // Looks up the kind in the token bitset; for kind 72, 72 >> 6 = 1 and 72 & 63 = 8, and
         // bit 8 of the second word is set, so "from *" is returned as a token.
         if ((jjtoToken[this.jjmatchedKind >> 6] & 1L << (this.jjmatchedKind & 63)) != 0L) {
            matchedToken = this.jjFillToken();
            return matchedToken;
         }
      }

      // Nothing matched: the error position starts at the stream's end position and is moved below
      // if the input has ended.
      int errorLine = this.input_stream.getEndLine();
      int errorColumn = this.input_stream.getEndColumn();
      String errorAfter = null;
      boolean eofSeen = false;

      try {
         // Reads one character and pushes it back, only to find out whether the input has ended.
         this.input_stream.readChar();
         this.input_stream.backup(1);
      } catch (IOException e) {
         eofSeen = true;
         // With at most one character consumed there is no partial text to report, so the text
         // given to the error is "".
         errorAfter = curPos <= 1 ? "" : this.input_stream.GetImage();
         // At end of input a line break moves the reported position to column 0 of the next line;
         // any other character moves it one column right.
         if (this.curChar != 10 && this.curChar != 13) {
            errorColumn++;
         } else {
            errorLine++;
            errorColumn = 0;
         }
      }

      if (!eofSeen) {
         // Steps back over the character that failed, so the image obtained next covers only the
         // text before it.
         this.input_stream.backup(1);
         errorAfter = curPos <= 1 ? "" : this.input_stream.GetImage();
      }

      throw new TokenMgrError(eofSeen, this.curLexState, errorLine, errorColumn, errorAfter, this.curChar, 0);
   }
}
