/*
 * Turns knitting instruction text into a flat ArrayList of stitch entries while keeping two
 * running totals: stitchCount for stitches produced and stitchesUsed for stitches taken from the
 * row. Start reads top-level expressions one by one, and Expression hands each to one rule method
 * chosen by the kind of the next token. Each rule consumes its tokens, returns its entries and
 * adds to both counters in place. The repeat rules compare stitchesUsed with numStitchesWanted to
 * decide how many copies of a body to add, so numStitchesWanted must be set before Start runs.
 * Lookahead relies on a cached next-token kind, a linked list of read-ahead tokens and
 * per-choice-point generation stamps, which generateParseException turns into the list of expected
 * token kinds.
 */
package com.belledex.parser;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * One instance holds the counters and token state for a single parse; the rule methods and repeat
 * helpers all update the same public fields, so the order in which rules run decides the totals
 * each repeat sees.
 */
public class KnittingParser implements com.belledex.parser.KnittingParserConstants {
    /**
     * The row length the repeat helpers aim for; nothing else reads it. Since stitchesUsed only
     * grows from 0, a target of 0 or less makes every repeat loop add no copies.
     */
    public int numStitchesWanted = 0;
    /**
     * Running number of stitches produced. Every rule adds to it except FinishPSSO, whose inner
     * expressions count themselves, and BraceRepeatExpression's collapse branch also subtracts
     * from it.
     */
    public int stitchCount = 0;
    /**
     * Running number of stitches taken from the row, the value the repeat helpers compare with
     * numStitchesWanted. It falls behind stitchCount when a rule produces more than it takes, as
     * with a "yo" key or KPKIncrease, and runs ahead of it for decreases.
     */
    public int stitchesUsed = 0;
    /**
     * Entries of the most recent top-level expression; singleStitchRepeat copies it.
     */
    public ArrayList lastExpFound = null;
    /**
     * How much stitchesUsed grew while the last top-level expression was parsed, measured by
     * Start; for a bracketed group it includes all the copies the group added.
     */
    public int lastExpFoundUsedQty = 0;
    /**
     * Result of the latest Expression call at any depth, including calls nested inside groups and
     * FinishPSSO; the kind 88 branch of BraceRepeatExpression reads it as the group's last inner
     * expression.
     */
    public ArrayList texp = null;
    /**
     * Source of new tokens; it is asked only when the linked list after token has run out.
     */
    public KnittingParserTokenManager token_source;
    /**
     * Character stream made by the InputStream and Reader constructors; the token-manager
     * constructor does not set it.
     */
    SimpleCharStream jj_input_stream;
    /**
     * The last consumed token. Its next chain holds tokens that have been read ahead but not yet
     * consumed, and it starts as an empty Token.
     */
    public Token token;
    /**
     * The token that jj_ntk() last looked at.
     */
    public Token jj_nt;
    /**
     * Cached kind of the next token. A value of -1 means it must be looked up again, and every
     * consume or advance resets it to -1.
     */
    private int jj_ntk;
    /**
     * Counts tokens consumed. A stamp in jj_la1 equal to this value marks a choice point that was
     * tried at the current input position.
     */
    private int jj_gen;
    /**
     * One stamp per choice point, indexes 0 to 53, written in the branch taken when no listed kind
     * matches.
     */
    final private int[] jj_la1 = new int[54];
    /**
     * Per choice point, a bitmask of the token kinds it accepts; table k covers kinds 32k to
     * 32k+31.
     */
    static private int[] jj_la1_0;
    static private int[] jj_la1_1;
    static private int[] jj_la1_2;
    static private int[] jj_la1_3;

    static {
        // Fills the four mask tables once, before any parser exists; generateParseException reads
        // them.
        jj_la1_0();
        jj_la1_1();
        jj_la1_2();
        jj_la1_3();
    }

    /**
     * Call this before Start, because the repeat helpers read the target while parsing.
     */
    public void setNumberOfStitchesWanted(final int i) {
        numStitchesWanted = i;
    }

    public int getNumberOfStitchesWanted() {
        return numStitchesWanted;
    }

    /**
     * Discards its argument, so none of the debug calls in this class print anything; their
     * message strings are still built before each call.
     */
    public void systemoutprintln(final String s) {
        // debug output is switched off
    }

    /**
     * Parses the first argument, or a fixed sample when there is none, toward a target of 20
     * stitches or the second argument, then prints the entries and their count.
     */
    public static void main(String[] args) throws ParseException {
        String usestring = "k2p2 [p2k1] 3 times";
        // Only args[0] is parsed; any arguments after args[1] are ignored.
        if (args.length > 0) {
            usestring = args[0];
        }
        System.out.println("Parsing: " + usestring);
        final StringReader stringReader;
        final BufferedReader bufferedReader;
        final KnittingParser parser;
        stringReader = new StringReader(usestring);
        bufferedReader = new BufferedReader(stringReader);
        parser = new KnittingParser(bufferedReader);
        // The field is set directly, with the same effect as setNumberOfStitchesWanted; it has to
        // be set before Start runs.
        parser.numStitchesWanted = 20;

        if (args.length > 1) {
            // Integer.parseInt throws NumberFormatException when the second argument is not an
            // integer.
            parser.numStitchesWanted = Integer.parseInt(args[1]);
        }
        System.out.println("Want " + parser.numStitchesWanted + " stitches");
        // A ParseException from bad input propagates out of main.
        final ArrayList r = parser.Start();
        // The count printed is the number of list entries, which is not always equal to the
        // stitchCount field, for example after KPKIncrease or a collapsed group.
        System.out.println("OUTPUT: " + r + "\nStitch Count = " + r.size());
    }

    /**
     * Returns s once plus further copies while the row has room, aiming to leave stitchesLeftOver
     * stitches unused. repeatUses is how many stitches one copy of s takes. Each extra copy adds
     * s.size() to stitchCount and repeatUses to stitchesUsed. Both callers pass s already counted
     * once, so the returned list holds one more copy than the counters added.
     */
    public ArrayList repeatTilXLeftLIST(final ArrayList s,
                                        final int stitchesLeftOver, final int repeatUses) {
        // The result starts with one copy of s, which is not counted again here.
        final ArrayList o = new ArrayList();
        int currentSize = s.size();
        // The loop adds to these locals and writes the fields only once after it; the condition
        // adds increaseUsesBy to stitchesUsed to get the running total.
        int increaseStitchesBy = 0;
        int increaseUsesBy = 0;
        o.addAll(s);
        // Only the extra copies are counted; the first copy of s was counted while its expressions
        // were parsed. A copy is added while the uses so far plus stitchesLeftOver stay below
        // numStitchesWanted, so the last copy may go past the target. E.g. 20 wanted, 3 used, a
        // body using 3 and leftover 2: copies are added at checks 5, 8, 11, 14 and 17, giving 6
        // copies and 18 used, so 2 are left. A body using no stitches never nears the target, so it
        // gets no copies.
        while (repeatUses > 0 && stitchesUsed + increaseUsesBy + stitchesLeftOver < numStitchesWanted) {
            o.addAll(s);
            increaseStitchesBy += currentSize;
            increaseUsesBy += repeatUses;
        }
        // Both fields are updated only after the loop, so nothing else sees partial totals.
        stitchCount += increaseStitchesBy;
        stitchesUsed += increaseUsesBy;

        return o;
    }

    /**
     * Returns s once plus copies that each still fit below numStitchesWanted, never adding a copy
     * that would reach or pass it. Only the extra copies touch the counters, at s.size() produced
     * and repeatUses used per copy.
     */
    public ArrayList repeatTilEndNotOverflow(final ArrayList s,
                                             final int repeatUses) {
        final ArrayList o = new ArrayList();
        int currentSize = s.size();
        int increaseStitchesBy = 0;
        int increaseUsesBy = 0;
        // The first copy of s was counted when the body was parsed, so it is added to o without
        // touching the counters.
        o.addAll(s);

        // A copy is added only while the used total after it stays below numStitchesWanted, so no
        // added copy takes the total past that number. E.g. 20 wanted, 3 used and a body using 3:
        // copies are added at checks 6, 9, 12, 15 and 18, ending at 18 used. A body using no
        // stitches gets no copies.
        while (repeatUses > 0 && stitchesUsed + increaseUsesBy + repeatUses < numStitchesWanted) {
            o.addAll(s);
            increaseStitchesBy += currentSize;
            increaseUsesBy += repeatUses;
        }
        // As in repeatTilXLeftLIST, the counters change only after the loop and only for the extra
        // copies.
        stitchCount += increaseStitchesBy;
        stitchesUsed += increaseUsesBy;
        return o;
    }

    /**
     * Returns exactly qty copies of s in order. A qty of 0 or 1 still returns s once and leaves
     * the counters alone. For example, a body with 2 entries that takes 2 stitches and qty 3 gives
     * 6 entries, and adds 4 to stitchCount and 4 to stitchesUsed.
     */
    public ArrayList repeatListXTimes(final ArrayList s, final int qty,
                                      final int repeatUses) {
        systemoutprintln("repeatListXTimes for " + s + " qty times = " + qty
                + " repeatUses " + repeatUses);
        final ArrayList o = new ArrayList();
        o.addAll(s);
        // The loop starts at 1 because the first copy is already in o and was counted when the
        // body was parsed.
        for (int i = 1; i < qty; i++) {
            o.addAll(s);
            stitchCount += s.size();
            stitchesUsed += repeatUses;
        }
        return o;
    }

    /**
     * Builds qty entries named s plus ".0", ".1" and so on, and adds qty to both counters. For
     * example, s "cluster3" with qty 3 gives cluster3.0, cluster3.1 and cluster3.2. A qty of 0 or
     * less gives an empty list and no change.
     */
    public ArrayList repeatStitchXTimes(final String s, final int qty) {
        final ArrayList o = new ArrayList();
        for (int i = 0; i < qty; i++) {
            o.add(s + "." + i);
        }
        stitchCount += o.size();
        stitchesUsed += o.size();
        return o;
    }

    /**
     * parse
     */
    final public ArrayList Start() throws ParseException {
        // Collects the entries of every top-level expression in input order and returns them as
        // one list; an empty input that is only the closing kind 0 returns an empty list.
        final ArrayList v = new ArrayList();
        systemoutprintln("START!--------------------------- " + numStitchesWanted);
        while (true) {
            // The case labels are exactly the kinds Expression can start with, so any other kind
            // ends the loop and must be kind 0.
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                case 11:
                case 14:
                case 15:
                case 17:
                case 18:
                case 19:
                case 21:
                case 23:
                case 25:
                case 26:
                case 28:
                case 29:
                case 30:
                case 38:
                case 43:
                case 44:
                case 45:
                case 46:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                case 61:
                case 62:
                case 68:
                case 89:
                case 90:
                case 91:
                case 92:
                    // Measures this expression's uses so that a later singleStitchRepeat knows how
                    // much one copy takes.
                    int preStitchesUsed = stitchesUsed;
                    final ArrayList exp = Expression();
                    lastExpFoundUsedQty = stitchesUsed - preStitchesUsed;
                    // This is set only after the expression returns, so a repeat inside it still
                    // sees the previous top-level expression.
                    lastExpFound = exp;
                    systemoutprintln("Setting lastExpFound TO: " + lastExpFound);
                    v.addAll(exp);
                    continue;
                default:
            }
            // Stamps choice point 0, so a failure at the closing token lists every
            // expression-start kind as expected.
            jj_la1[0] = jj_gen;
            break;
        }
        // Kind 0 has to follow the last expression. Any other kind makes jj_consume_token throw a
        // ParseException that lists the kinds stamped at this position.
        jj_consume_token(0);
        return v;
    }

    /**
     * Expression. iterate through all states and capture data only when leaf
     * reached.
     */
    final public ArrayList Expression() throws ParseException {
        // Picks a single rule from the next token kind, returns its entries unchanged and stores
        // them in texp. Kind 17 is consumed here before FinishPSSO, which then expects kind 15;
        // kind 15 on its own goes to SimpleSlip instead.
        ArrayList stitch = null;
        systemoutprintln("START Expression");
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 11:
                stitch = RegularStitch();
                texp = stitch;
                systemoutprintln("Expression = " + stitch);
                return stitch;
            case 14:
            case 89:
            case 90:
            case 91:
            case 92:
                stitch = Decrease();
                texp = stitch;
                systemoutprintln("Expression = " + stitch);
                return stitch;
            case 15:
                stitch = SimpleSlip();
                texp = stitch;
                systemoutprintln("Expression = " + stitch);
                return stitch;
            case 17:
                jj_consume_token(17);
                stitch = FinishPSSO();
                texp = stitch;
                systemoutprintln("Expression = " + stitch);
                return stitch;
            case 18:
            case 19:
            case 21:
            case 23:
                stitch = BraceRepeatExpression();
                texp = stitch;
                systemoutprintln("brace repeat Expression = " + stitch);
                return stitch;
            case 25:
                stitch = Twist();
                texp = stitch;
                systemoutprintln("Expression = " + stitch);
                return stitch;
            case 26:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
                stitch = Cable();
                texp = stitch;
                systemoutprintln("Expression = " + stitch);
                return stitch;
            case 28:
            case 29:
                stitch = CentralDblDec();
                texp = stitch;
                systemoutprintln("Expression = " + stitch);
                return stitch;
            case 30:
            case 38:
            case 43:
                stitch = KPKIncrease();
                texp = stitch;
                systemoutprintln("Expression = " + stitch);
                return stitch;
            case 44:
            case 45:
                stitch = MakeBobble();
                texp = stitch;
                systemoutprintln("Expression = " + stitch);
                return stitch;
            case 46:
                stitch = Cluster();
                texp = stitch;
                systemoutprintln("Expression = " + stitch);
                return stitch;
            case 68:
                stitch = singleStitchRepeat();
                texp = stitch;
                systemoutprintln("Expression = " + stitch);
                return stitch;

            default:
                // No rule starts with this kind, so stamp choice point 1 and fail; consuming kind
                // -1 adds no kind of its own to the expected list.
                jj_la1[1] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
    }

    /**
     * Accepts kind 28 or 29 and returns one entry. It counts 1 stitch produced and 3 used, so the
     * row narrows by 2.
     */
    final public ArrayList CentralDblDec() throws ParseException {
        final ArrayList apResults = new ArrayList();
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 28:
                jj_consume_token(28);
                break;
            case 29:
                jj_consume_token(29);
                break;
            default:
                jj_la1[2] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
        apResults.add("sl2kwkp2sso");//Used 3
        stitchCount += 1;
        stitchesUsed += 3;
        return apResults;
    }

    /**
     * Accepts one of three token sequences: kind 30, 31, 32, an optional 33, then 31, 34, 35 and
     * 36 or 37; or kind 38 or kind 43, each followed by 39 or 40, then 41 or 42, then 36 or 37.
     * Every form returns the same single entry.
     */
    final public ArrayList KPKIncrease() throws ParseException {
        final ArrayList apResults = new ArrayList();
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 30:
                jj_consume_token(30);
                jj_consume_token(31);
                jj_consume_token(32);
                // Kind 33 is optional; when it is absent only the stamp is recorded and parsing
                // goes on to kind 31.
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 33:
                        jj_consume_token(33);
                        break;
                    default:
                        jj_la1[3] = jj_gen;
                }
                jj_consume_token(31);
                jj_consume_token(34);
                jj_consume_token(35);
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 36:
                        jj_consume_token(36);
                        break;
                    case 37:
                        jj_consume_token(37);
                        break;
                    default:
                        jj_la1[4] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                break;
            case 38:
                jj_consume_token(38);
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 39:
                        jj_consume_token(39);
                        break;
                    case 40:
                        jj_consume_token(40);
                        break;
                    default:
                        jj_la1[5] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 41:
                        jj_consume_token(41);
                        break;
                    case 42:
                        jj_consume_token(42);
                        break;
                    default:
                        jj_la1[6] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 36:
                        jj_consume_token(36);
                        break;
                    case 37:
                        jj_consume_token(37);
                        break;
                    default:
                        jj_la1[7] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                break;
            case 43:
                jj_consume_token(43);
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 39:
                        jj_consume_token(39);
                        break;
                    case 40:
                        jj_consume_token(40);
                        break;
                    default:
                        jj_la1[8] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 41:
                        jj_consume_token(41);
                        break;
                    case 42:
                        jj_consume_token(42);
                        break;
                    default:
                        jj_la1[9] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 36:
                        jj_consume_token(36);
                        break;
                    case 37:
                        jj_consume_token(37);
                        break;
                    default:
                        jj_la1[10] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                break;
            default:
                jj_la1[11] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
        // One entry is returned while stitchCount grows by 3 and stitchesUsed by 1, so here the
        // list size and stitchCount move apart by 2.
        apResults.add("kfbf1");
        stitchCount += 3;
        stitchesUsed += 1;
        return apResults;
    }

    /**
     * Kind 44 or 45 gives one entry and counts 1 produced and 1 used.
     */
    final public ArrayList MakeBobble() throws ParseException {
        final ArrayList result = new ArrayList();
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 44:
                jj_consume_token(44);
                break;
            case 45:
                jj_consume_token(45);
                break;
            default:
                jj_la1[12] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
        result.add("mb");
        stitchCount += 1;
        stitchesUsed += 1;
        return result;
    }

    /**
     * Kind 46 followed by a quantity n gives n entries named "cluster" plus n with an index
     * suffix; a quantity of 0 gives no entries.
     */
    final public ArrayList Cluster() throws ParseException {
        int qty = 0;
        String stitch;

        jj_consume_token(46);
        qty = Quantity();
        stitch = "cluster" + qty;
        return repeatStitchXTimes(stitch, qty);
    }

    /**
     * Handles two forms. Kind 26 is followed by a quantity and either a direction or a qualifier,
     * and the stitch count comes from the quantities. A single token from kinds 48 to 62 is
     * followed by a direction from kinds 63 to 67, and that first token fixes the count. Every
     * entry adds 1 produced and 1 used.
     */
    final public ArrayList Cable() throws ParseException {
        int qty = 0, c_qualifier_qty = 0, stitch_qty = 0;
        Token t = null, direction1 = null, direction2 = null, pbToken = null;
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 26:
                jj_consume_token(26);
                qty = Quantity();

                // After the quantity there must be either a direction token or kind 47; anything
                // else stamps 14 and fails.
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 13:
                    case 31:
                    case 32:
                    case 80:
                    case 93:
                    case 105:
                    case 106:
                    case 107: {
                        t = Direction();
                        // Gives qty entries whose name joins "c", the quantity and the direction
                        // Token object itself rather than its image field.
                        return repeatStitchXTimes("c" + qty + t, qty);
                    }
                    case 47: {
                        jj_consume_token(47);
                        c_qualifier_qty = Quantity();
                        direction1 = Direction();
                        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                            case 27:
                                pbToken = jj_consume_token(27);
                                break;
                            default:
                                jj_la1[13] = jj_gen;
                        }
                        String overOverStitch = "";
                        // With a nonzero second quantity the name is "c", qty, "over", that
                        // quantity, the first character of the direction image, and "pb" if kind
                        // 27 followed. For example, qty 2 and second quantity 1 give three entries
                        // with suffixes .0 to .2.
                        if (c_qualifier_qty != 0) {
                            overOverStitch = "c" + qty + "over" + c_qualifier_qty;
                            overOverStitch = overOverStitch + direction1.image.substring(0, 1);
                            if (pbToken != null) {
                                overOverStitch = overOverStitch + "pb";
                            }
                        } else {
                            // With a second quantity of 0 the full direction image is used and any
                            // kind 27 token is ignored; qty + 0 entries are made.
                            overOverStitch = "c" + qty + direction1.image;
                        }

                        return repeatStitchXTimes(overOverStitch, qty + c_qualifier_qty);
                    }
                    default:
                        jj_la1[14] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
                // Each of these kinds fixes stitch_qty, the number of stitches both produced and
                // used, at a value from 2 to 7.
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 48:
                        t = jj_consume_token(48);
                        stitch_qty = 2;
                        break;
                    case 49:
                        t = jj_consume_token(49);
                        stitch_qty = 3;
                        break;
                    case 50:
                        t = jj_consume_token(50);
                        stitch_qty = 4;
                        break;
                    case 51:
                        t = jj_consume_token(51);
                        stitch_qty = 2;
                        break;
                    case 52:
                        t = jj_consume_token(52);
                        stitch_qty = 3;
                        break;
                    case 53:
                        t = jj_consume_token(53);
                        stitch_qty = 4;
                        break;
                    case 54:
                        t = jj_consume_token(54);
                        stitch_qty = 5;
                        break;
                    case 55:
                        t = jj_consume_token(55);
                        stitch_qty = 4;
                        break;
                    case 56:
                        t = jj_consume_token(56);
                        stitch_qty = 5;
                        break;
                    case 57:
                        t = jj_consume_token(57);
                        stitch_qty = 6;
                        break;
                    case 58:
                        t = jj_consume_token(58);
                        stitch_qty = 4;
                        break;
                    case 59:
                        t = jj_consume_token(59);
                        stitch_qty = 5;
                        break;
                    case 60:
                        t = jj_consume_token(60);
                        stitch_qty = 5;
                        break;
                    case 61:
                        t = jj_consume_token(61);
                        stitch_qty = 6;
                        break;
                    case 62:
                        t = jj_consume_token(62);
                        stitch_qty = 7;
                        break;
                    default:
                        jj_la1[15] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 63:
                        direction2 = jj_consume_token(63);
                        break;
                    case 64:
                        direction2 = jj_consume_token(64);
                        break;
                    case 65:
                        direction2 = jj_consume_token(65);
                        break;
                    case 66:
                        direction2 = jj_consume_token(66);
                        break;
                    case 67:
                        direction2 = jj_consume_token(67);
                        break;
                    default:
                        jj_la1[16] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                // Both counters grow by the same amount, so these cables leave the row width
                // unchanged.
                stitchCount += stitch_qty;
                stitchesUsed += stitch_qty;
                ArrayList o = new ArrayList();
                for (int i = 0; i < stitch_qty; i++) {
                    // Each entry is the cable image followed by the direction image and ".i".
                    o.add(t.image + direction2.image + "." + i);
                }
                return o;
            default:
                jj_la1[17] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
    }

    /**
     * Kind 25 always gives two entries with suffixes .0 and .1 and adds 2 to both counters.
     */
    final public ArrayList Twist() throws ParseException {
        final ArrayList r = new ArrayList();
        Token twistToken = null;
        twistToken = jj_consume_token(25);
        r.add(twistToken.image + ".0");
        r.add(twistToken.image + ".1");
        stitchCount += 2;
        stitchesUsed += 2;
        return r;
    }

    final public ArrayList singleStitchRepeat() throws ParseException {
        // repeats the previous expression until the given quantity of stitches is left

        // lastExpFound is written only by Start after an Expression returns, so here it is the
        // last top-level expression before this one, even when this repeat sits inside brackets.
        // It is null if no top-level expression came before, and then there is nothing to repeat.
        Token repToken = jj_consume_token(68);
        if (lastExpFound == null) {
            throw new ParseException("Nothing to repeat before \"" + repToken.image + "\" at line "
                    + repToken.beginLine + ", column " + repToken.beginColumn + ".");
        }
        // The quantity is how many stitches should be left; an optional stitches word and an
        // optional kind 69 may follow it.
        int qty = Quantity();
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 36:
            case 37:
            case 103:
            case 104:
                Stitches();
                break;
            default:
                jj_la1[18] = jj_gen;
        }
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 69:
                jj_consume_token(69);
                break;
            default:
                jj_la1[19] = jj_gen;
        }
        systemoutprintln("State: stitchCOunt = " + stitchCount + " stitchesUsed = " + stitchesUsed);
        systemoutprintln("to last qty for single repeat of " + lastExpFound + " and was this big " + lastExpFoundUsedQty);
        systemoutprintln("Quantity to look for? " + qty);
        // The leftover passed is the uses of one copy plus qty, so a copy is added only while the
        // total after it stays below numStitchesWanted minus qty. For example, with 20 wanted, 3
        // used, a previous expression taking 1 and qty 2, the leftover is 3. Copies are added
        // until stitchesUsed reaches 17, which is 14 counted copies, and the list holds 15 copies.
        // A previous expression taking 0 gives a single copy.
        return repeatTilXLeftLIST(lastExpFound, lastExpFoundUsedQty + qty, lastExpFoundUsedQty);
    }

    /**
     * Parses a bracketed group of expressions and expands it according to the
     * repeat instruction that follows it.
     */
    final public ArrayList BraceRepeatExpression() throws ParseException {
        // Works in two stages: it parses a body between one of four opening kinds and its matching
        // closing kind into o, recording in repeatUses how much stitchesUsed grew, and then reads
        // the repeat instruction that follows and expands o. The body is fully counted once by the
        // time it closes, which is why every helper called here counts only the extra copies.
        systemoutprintln("Start Brace Repeat Expression " + lastExpFound);
        final ArrayList apResults = new ArrayList();
        final ArrayList o = new ArrayList();
        int end_qty = 0, repeatUses = 0;

        // Filled only by the kind 88 branch, with the entries of the body's last expression.
        final ArrayList lastfoundSaved = new ArrayList();
        //Default qty if none is specified afterward
        int qty = 1;

        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            // A kind 18 body closes with kind 70 or 71 followed by kind 72.
            case 18: {
                jj_consume_token(18);
                systemoutprintln("SPlat found!");
                // stitchesUsed before the body; the difference after it is the cost of one copy,
                // including any copies added by groups nested inside.
                int preRepeat = stitchesUsed;
                while (true) {
                    // Expression runs before any lookahead check, so a body needs at least one
                    // expression, and an opening kind followed directly by its closing kind fails
                    // inside Expression.
                    final ArrayList exp1 = Expression();
                    if (exp1 != null) {
                        o.addAll(exp1);
                    }
                    // Loops again while the next kind can start another expression; otherwise it
                    // falls through to the closing tokens.
                    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                        case 11:
                        case 14:
                        case 15:
                        case 17:
                        case 18:
                        case 19:
                        case 21:
                        case 23:
                        case 25:
                        case 26:
                        case 28:
                        case 29:
                        case 30:
                        case 38:
                        case 43:
                        case 44:
                        case 45:
                        case 46:
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                        case 58:
                        case 59:
                        case 60:
                        case 61:
                        case 62:
                        case 68:
                        case 89:
                        case 90:
                        case 91:
                        case 92:
                            continue;
                        default:
                            jj_la1[23] = jj_gen;
                    }
                    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                        case 70:
                            jj_consume_token(70);
                            break;
                        case 71:
                            jj_consume_token(71);
                            break;
                        default:
                            jj_la1[24] = jj_gen;
                            jj_consume_token(-1);
                            throw new ParseException();
                    }
                    jj_consume_token(72);
                    // For example, a body whose parts take 2 and 1 stitches gives repeatUses 3.
                    repeatUses = stitchesUsed - preRepeat;
                    systemoutprintln("Found Rep or Repeat from; repeat uses=" + repeatUses);
                    break;
                }
            }
            break;

            // A kind 19 body closes with kind 20.
            case 19:
                jj_consume_token(19);
                int preBracket = stitchesUsed;
                while (true) {
                    final ArrayList exp2 = Expression();
                    if (exp2 != null) {
                        o.addAll(exp2);
                    }
                    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                        case 11:
                        case 14:
                        case 15:
                        case 17:
                        case 18:
                        case 19:
                        case 21:
                        case 23:
                        case 25:
                        case 26:
                        case 28:
                        case 29:
                        case 30:
                        case 38:
                        case 43:
                        case 44:
                        case 45:
                        case 46:
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                        case 58:
                        case 59:
                        case 60:
                        case 61:
                        case 62:
                        case 68:
                        case 89:
                        case 90:
                        case 91:
                        case 92:
                            continue;
                        default:
                            jj_la1[20] = jj_gen;
                    }
                    // Consuming the closing token does not change stitchesUsed, so measuring
                    // before it gives the same value.
                    repeatUses = stitchesUsed - preBracket;
                    jj_consume_token(20);
                    break;
                }
                break;

            // A kind 21 body closes with kind 22.
            case 21:
                jj_consume_token(21);
                int preBrace = stitchesUsed;
                while (true) {
                    final ArrayList exp3 = Expression();
                    if (exp3 != null) {
                        o.addAll(exp3);
                    }
                    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                        case 11:
                        case 14:
                        case 15:
                        case 17:
                        case 18:
                        case 19:
                        case 21:
                        case 23:
                        case 25:
                        case 26:
                        case 28:
                        case 29:
                        case 30:
                        case 38:
                        case 43:
                        case 44:
                        case 45:
                        case 46:
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                        case 58:
                        case 59:
                        case 60:
                        case 61:
                        case 62:
                        case 68:
                        case 89:
                        case 90:
                        case 91:
                        case 92:
                            continue;
                        default:
                            jj_la1[22] = jj_gen;
                    }
                    repeatUses = stitchesUsed - preBrace;
                    jj_consume_token(22);
                    break;
                }
                break;

            // A kind 23 body closes with kind 24.
            case 23:
                jj_consume_token(23);
                int preGroup = stitchesUsed;
                while (true) {
                    final ArrayList exp6 = Expression();
                    if (exp6 != null) {
                        o.addAll(exp6);
                    }
                    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                        case 11:
                        case 14:
                        case 15:
                        case 17:
                        case 18:
                        case 19:
                        case 21:
                        case 23:
                        case 25:
                        case 26:
                        case 28:
                        case 29:
                        case 30:
                        case 38:
                        case 43:
                        case 44:
                        case 45:
                        case 46:
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                        case 58:
                        case 59:
                        case 60:
                        case 61:
                        case 62:
                        case 68:
                        case 89:
                        case 90:
                        case 91:
                        case 92:
                            continue;
                        default:
                            jj_la1[21] = jj_gen;
                    }
                    repeatUses = stitchesUsed - preGroup;
                    jj_consume_token(24);
                    break;
                }
                break;
            default:
                // None of the four opening kinds is next, so stamp 25 and fail.
                jj_la1[25] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }

        systemoutprintln("HERE: " + texp);
        // The kind after the body selects the expansion: repeat until none are left (0 or 83),
        // collapse into one entry (39), a fixed count (quantity, 73 or 74), repeat until a number
        // are left (68, 76, 77 or 78), repeat without overflow (69), or repeat with a different
        // last expression (88).
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 0:
            case 83:
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 0:
                        jj_consume_token(0);
                        break;
                    case 83:
                        jj_consume_token(83);
                        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                            case 84:
                                jj_consume_token(84);
                                // Calls with a leftover of 0, so copies are added while the total
                                // is below the target. For example, with 20 wanted, 4 used and a
                                // body taking 4, copies are added at 4, 8, 12 and 16, giving 5
                                // copies and exactly 20 used.
                                return repeatTilXLeftLIST(o, 0, repeatUses);
                            default:
                                jj_la1[35] = jj_gen;
                                return repeatTilXLeftLIST(o, 0, repeatUses);
                        }
                    default:
                        jj_la1[36] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                // Reached only after kind 0, because the kind 83 path returns inside its own
                // switch.
                return repeatTilXLeftLIST(o, 0, repeatUses);
            // Kind 39, an optional kind 85, 86 or 87 and a stitches word turn the whole body into
            // one entry.
            case 39:
                jj_consume_token(39);
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 85:
                    case 86:
                    case 87:
                        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                            case 85:
                                jj_consume_token(85);
                                break;
                            case 86:
                                jj_consume_token(86);
                                break;
                            case 87:
                                jj_consume_token(87);
                                break;
                            default:
                                jj_la1[37] = jj_gen;
                                jj_consume_token(-1);
                                throw new ParseException();
                        }
                        break;
                    default:
                        jj_la1[38] = jj_gen;
                }
                Stitches();
                // qty is still its default of 1 here, so the body counts as one produced stitch
                // while stitchesUsed keeps all the body's uses. For example, a 3-entry body taking
                // 3 becomes one entry; stitchCount loses 3 and gains 1, for a net 1 from the body.
                stitchCount -= o.size();
                stitchCount += qty;
                String apString = "";
                for (int xxx = 0; xxx < o.size(); xxx++) {
                    // Joins the entries in order with no separator.
                    apString += o.get(xxx) + "";
                }
                apResults.add(apString);
                return apResults;
            // A fixed repeat count given either as a quantity or as kind 73 or 74.
            case 41:
            case 73:
            case 74:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 41:
                    case 94:
                    case 95:
                    case 96:
                    case 97:
                    case 98:
                    case 99:
                    case 100:
                    case 101:
                    case 102:
                        // The quantity is the total number of copies including the first, and an
                        // optional kind 75 may follow it.
                        end_qty = Quantity();
                        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                            case 75:
                                jj_consume_token(75);
                                return repeatListXTimes(o, end_qty, repeatUses);
                            default:
                                jj_la1[26] = jj_gen;
                                return repeatListXTimes(o, end_qty, repeatUses);
                        }
                    case 73:
                        jj_consume_token(73);
                        // Kinds 73 and 74 stand for counts of 1 and 2; a count of 1 returns the
                        // body once with no extra counting.
                        end_qty = 1;
                        break;
                    case 74:
                        jj_consume_token(74);
                        end_qty = 2;
                        break;
                    default:
                        jj_la1[27] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                return repeatListXTimes(o, end_qty, repeatUses);
            // Repeats until a number of stitches remain. It starts with one of kinds 68, 76, 77 or
            // 78, followed by optional kind 79, an optional quantity, an optional stitches word,
            // an optional kind 80, 81 or 82, and an optional kind 69.
            case 68:
            case 76:
            case 77:
            case 78:
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 68:
                        jj_consume_token(68);
                        break;
                    case 76:
                        jj_consume_token(76);
                        break;
                    case 77:
                        jj_consume_token(77);
                        break;
                    case 78:
                        jj_consume_token(78);
                        break;
                    default:
                        jj_la1[28] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 79:
                        jj_consume_token(79);
                        break;
                    default:
                        jj_la1[29] = jj_gen;
                }
                // With no quantity, qty keeps its default of 1, so the helper aims to leave 1
                // stitch.
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 41:
                    case 94:
                    case 95:
                    case 96:
                    case 97:
                    case 98:
                    case 99:
                    case 100:
                    case 101:
                    case 102:
                        qty = Quantity();
                        break;
                    default:
                        jj_la1[30] = jj_gen;
                }
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 36:
                    case 37:
                    case 103:
                    case 104:
                        Stitches();
                        break;
                    default:
                        jj_la1[31] = jj_gen;
                }
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 80:
                    case 81:
                    case 82:
                        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                            case 80:
                                jj_consume_token(80);
                                break;
                            case 81:
                                jj_consume_token(81);
                                break;
                            case 82:
                                jj_consume_token(82);
                                break;
                            default:
                                jj_la1[32] = jj_gen;
                                jj_consume_token(-1);
                                throw new ParseException();
                        }
                        break;
                    default:
                        jj_la1[33] = jj_gen;
                }
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 69:
                        jj_consume_token(69);
                        break;
                    default:
                        jj_la1[34] = jj_gen;
                }
                // repeat the list until qty stitches are left
                return repeatTilXLeftLIST(o, qty, repeatUses);
            // Kind 69 alone repeats without letting any added copy reach or pass the target.
            case 69:
                jj_consume_token(69);
                systemoutprintln("END");
                return repeatTilEndNotOverflow(o, repeatUses);
            // Kind 88 is followed by one more expression, which replaces the body's last
            // expression in a final partial copy appended after the full repeats.
            case 88:
                jj_consume_token(88);
                // texp is copied before Expression runs, because that call overwrites texp with
                // the replacement's entries.
                lastfoundSaved.addAll(texp);
                final ArrayList exp4 = Expression();
                systemoutprintln("END last repeat: " + o + "\n   with " + exp4 + "\n  lastfoundsaved = " + lastfoundSaved);
                ArrayList lastLeftover = new ArrayList();
                // Keeps all of o except the trailing entries of its last expression. For example,
                // with o [a, b, c], last expression [c] and replacement [d], ends is 2 and the
                // tail becomes [a, b, d].
                int ends = o.size() - lastfoundSaved.size();
                for (int xx = 0; xx < ends; xx++) {
                    lastLeftover.add(o.get(xx));
                }
                systemoutprintln("Chopped list is now: " + lastLeftover);
                lastLeftover.addAll(exp4);
                systemoutprintln("New stuff is now: " + lastLeftover);
                // The full copies come from repeatTilEndNotOverflow. The appended tail's copied
                // entries add nothing to the counters; only the replacement expression was
                // counted, when it was parsed.
                ArrayList oo = repeatTilEndNotOverflow(o, repeatUses);
                oo.addAll(lastLeftover);
                return oo;
            default:
                jj_la1[39] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
    }

    /**
     * Parses kind 15, an optional quantity, an optional qualifier of kind 12, one or more
     * expressions and a closing kind 16, all after Expression has consumed kind 17. Everything
     * becomes one string entry. The quantity is added to stitchesUsed only; stitchCount changes
     * only through the inner expressions.
     */
    final public ArrayList FinishPSSO() throws ParseException {
        final ArrayList apResults = new ArrayList();
        ArrayList o = new ArrayList();
        Token bp = null, cp = null;
        int q = 0;
        systemoutprintln("FinishPSSO");
        // Expression has already consumed kind 17, so kind 15 must come next.
        jj_consume_token(15);
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 41:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
                // Without a quantity q stays 0, and neither the string nor stitchesUsed gets a
                // number.
                q = Quantity();
                break;
            default:
                jj_la1[40] = jj_gen;
        }
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 12:
                cp = jj_consume_token(12);
                break;
            default:
                jj_la1[41] = jj_gen;
        }
        // Each inner expression counts its own stitches as it is parsed; its entries are only
        // joined into the string here.
        while (true) {
            systemoutprintln("stitchCount " + stitchCount + " used " + stitchesUsed);
            final ArrayList exp5 = Expression();
            o.addAll(exp5);
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                case 11:
                case 14:
                case 15:
                case 17:
                case 18:
                case 19:
                case 21:
                case 23:
                case 25:
                case 26:
                case 28:
                case 29:
                case 30:
                case 38:
                case 43:
                case 44:
                case 45:
                case 46:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                case 61:
                case 62:
                case 68:
                case 89:
                case 90:
                case 91:
                case 92:
                    continue;
                default:
                    jj_la1[42] = jj_gen;
                    break;
            }
            break;
        }
        // The closing kind 16 is required, and its image ends the string.
        bp = jj_consume_token(16);

        // For example, q 1, no qualifier, inner entries "x" and "y" and closing image "z" give
        // "sl1xyz".
        String apString = "sl";
        if (q > 0) {
            apString += q;
            stitchesUsed += q;
        }
        if (cp != null) {
            apString += cp.image;
            // Spaces are removed only from the text built so far; inner entries and the closing
            // image are appended afterwards.
            apString = apString.replaceAll(" ", "");
        }
        for (int x = 0; x < o.size(); x++) {
            apString += o.get(x);
        }
        apString += bp.image;
        apResults.add(apString);
        return apResults;
    }

    /**
     * Parses kind 15 with an optional quantity and an optional kind 12 qualifier, and returns one
     * identical "sl" entry per slipped stitch, each adding 1 to both counters.
     */
    final public ArrayList SimpleSlip() throws ParseException {
        ArrayList o = new ArrayList();
        int q = 0, loop = 0;
        Token cp = null;
        systemoutprintln("Simple Slip");
        jj_consume_token(15);
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 41:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
                q = Quantity();
                break;
            default:
                jj_la1[43] = jj_gen;
        }
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 12:
                cp = jj_consume_token(12);
                break;
            default:
                jj_la1[44] = jj_gen;
        }
        String apString = "sl";
        if (cp != null) {
            systemoutprintln("QUAL = " + cp);
            // The qualifier "purlwise" leaves the entry as plain "sl"; any other qualifier image
            // is appended with its spaces removed.
            if (cp.image.equals("purlwise"))
                apString = apString + "";
            else {
                apString = apString + cp.image;
                apString = apString.replaceAll(" ", "");
            }
        }
        // at least one slipped stitch, even without a quantity
        loop = 1;
        // The do-while runs at least once, so no quantity or a quantity of 1 gives 1 entry and a
        // quantity of 3 gives 3. Unlike repeatStitchXTimes, the entries have no index suffix.
        do {
            stitchCount++;
            stitchesUsed++;
            o.add(apString);
        } while (++loop <= q);
        return o;
    }

    /**
     * Handles one decrease token and returns one entry, counting 1 produced. The stitches used
     * come from the digits in a kind 14 image, or are fixed at 2 for kinds 89 to 91 and at 3 for
     * kind 92.
     */
    final public ArrayList Decrease() throws ParseException {
        Token t = null, b = null;
        systemoutprintln("DECREASE Stitches used = " + stitchesUsed);
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 14:
                t = jj_consume_token(14);
                // Splitting on each non-digit character means element 1 is the text between the
                // first and second non-digits. For example, an image of one non-digit followed by
                // 2 splits into "" and "2" and adds 2. An image with no digits splits to an empty
                // array and adds nothing.
                final String[] stList = t.image.split("\\D");
                if (stList.length > 1) {
                    stitchesUsed += Integer.parseInt(stList[1]);
                }
                // Only a kind 14 decrease can take a qualifier of kind 12, which is appended to
                // the entry.
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 12:
                        b = jj_consume_token(12);
                        break;
                    default:
                        jj_la1[45] = jj_gen;
                }
                break;
            case 89:
                t = jj_consume_token(89);
                stitchesUsed += 2;
                break;
            case 90:
                t = jj_consume_token(90);
                stitchesUsed += 2;
                break;
            case 91:
                t = jj_consume_token(91);
                stitchesUsed += 2;
                break;
            case 92:
                t = jj_consume_token(92);
                stitchesUsed += 3;
                break;
            default:
                jj_la1[46] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
        final ArrayList apResults = new ArrayList(1);
        String apString = t.image;
        systemoutprintln("Decrease t = " + t + " b = " + b);
        if (b != null) {
            apString += b.image;
        }
        // Spaces are removed from the whole entry, token image and qualifier alike.
        apResults.add(apString.replaceAll(" ", ""));
        stitchCount += 1;
        systemoutprintln("----> DECREASE Stitches used = " + stitchesUsed + " stitchCount " + stitchCount);
        return apResults;
    }

    /**
     * Kind 11 with an optional quantity and an optional qualifier of kind 12 or 93 gives that many
     * identical entries. Each entry adds 1 produced and 1 used, except when the key is "yo",
     * ignoring case, which adds 0 used.
     */
    final public ArrayList RegularStitch() throws ParseException {

        Token t = null, b = null;
        int qty = 0;
        final ArrayList o = new ArrayList();
        t = jj_consume_token(11);
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 41:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
                qty = Quantity();
                break;
            default:
                jj_la1[47] = jj_gen;
        }

        // At most one qualifier token is read, either kind 12 or kind 93.
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 12:
            case 93:
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 12:
                        b = jj_consume_token(12);
                        break;
                    case 93:
                        b = jj_consume_token(93);
                        break;
                    default:
                        jj_la1[48] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                break;
            default:
                jj_la1[49] = jj_gen;
        }
        String stitchKey = t.image;
        if (b != null) {
            // The qualifier Token object is appended, not its image field, and the spaces are
            // removed afterwards.
            stitchKey += b;
            stitchKey = stitchKey.replaceAll(" ", "");
        }
        int stUses = 1;
        // The comparison is made on the full key, after any qualifier has been appended.
        if (stitchKey.equalsIgnoreCase("yo")) {
            stUses = 0; // a yarn over uses no stitch
        }
        // at least one stitch, even without a quantity
        int x = 1;
        // The do-while runs at least once, so no quantity gives 1 entry, and a quantity of 4 gives
        // 4 entries and adds 4 to stitchCount.
        do {
            stitchCount += 1;
            stitchesUsed += stUses;
            o.add(stitchKey);
        } while (++x <= qty);
        return o;
    }

    /**
     * Reads one or more consecutive quantity tokens, joins their images in order and parses the
     * text as a decimal int. parseInt throws NumberFormatException when the joined text is not an
     * int, for example when it is too long for int.
     */
    final public int Quantity() throws ParseException {
        String ap = "";
        Token a = null;
        while (true) {
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                case 41:
                    a = jj_consume_token(41);
                    break;
                case 94:
                    a = jj_consume_token(94);
                    break;
                case 95:
                    a = jj_consume_token(95);
                    break;
                case 96:
                    a = jj_consume_token(96);
                    break;
                case 97:
                    a = jj_consume_token(97);
                    break;
                case 98:
                    a = jj_consume_token(98);
                    break;
                case 99:
                    a = jj_consume_token(99);
                    break;
                case 100:
                    a = jj_consume_token(100);
                    break;
                case 101:
                    a = jj_consume_token(101);
                    break;
                case 102:
                    a = jj_consume_token(102);
                    break;
                default:
                    jj_la1[50] = jj_gen;
                    jj_consume_token(-1);
                    throw new ParseException();
            }
            // For example, images "1" and "2" become "12", which parses to 12.
            ap = ap + a.image;
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                case 41:
                case 94:
                case 95:
                case 96:
                case 97:
                case 98:
                case 99:
                case 100:
                case 101:
                case 102:
                    // Keeps going while the next token is another quantity kind; any other kind
                    // ends the number without consuming it.
                    continue;
                default:
                    jj_la1[51] = jj_gen;
            }
            break;
        }
        return Integer.parseInt(ap);
    }

    /**
     * Consumes one stitches word of kind 36, 37, 103 or 104 and returns it; the callers shown
     * ignore the result.
     */
    final public Token Stitches() throws ParseException {
        Token t = null;
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 36:
                t = jj_consume_token(36);
                break;
            case 37:
                t = jj_consume_token(37);
                break;
            case 103:
                t = jj_consume_token(103);
                break;
            case 104:
                t = jj_consume_token(104);
                break;
            default:
                jj_la1[52] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
        return t;
    }

    /**
     * Consumes one direction token of kind 13, 31, 32, 80, 93, 105, 106 or 107 and returns it for
     * Cable to put into entry names.
     */
    final public Token Direction() throws ParseException {
        Token t = null;
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 13:
                t = jj_consume_token(13);
                break;
            case 31:
                t = jj_consume_token(31);
                break;
            case 32:
                t = jj_consume_token(32);
                break;
            case 80:
                t = jj_consume_token(80);
                break;
            case 93:
                t = jj_consume_token(93);
                break;
            case 105:
                t = jj_consume_token(105);
                break;
            case 106:
                t = jj_consume_token(106);
                break;
            case 107:
                t = jj_consume_token(107);
                break;
            default:
                jj_la1[53] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
        return t;
    }

    /**
     * Each table has one mask per choice point index 0 to 53 and is read only by
     * generateParseException.
     */
    private static void jj_la1_0() {
        jj_la1_0 = new int[]{1991165952, 1991165952, 805306368, 0, 0, 0, 0, 0, 0, 0, 0, 1073741824, 0, 134217728,
                -2147475456, 0, 0, 67108864, 0, 0, 1991165952, 1991165952, 1991165952, 1991165952, 0, 11272192, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 4096, 1991165952, 0, 4096, 4096, 16384, 0, 4096, 4096, 0, 0, 0,
                -2147475456,};
    }

    private static void jj_la1_1() {
        jj_la1_1 = new int[]{2147448896, 2147448896, 0, 2, 48, 384, 1536, 48, 384, 1536, 48, 2112, 12288, 0, 32769,
                2147418112, Integer.MIN_VALUE, 2147418112, 48, 0, 2147448896, 2147448896, 2147448896, 2147448896, 0, 0,
                0, 512, 0, 0, 512, 48, 0, 0, 0, 0, 0, 0, 0, 640, 512, 0, 2147448896, 512, 0, 0, 0, 512, 0, 0, 512, 512,
                48, 1,};
    }

    private static void jj_la1_2() {
        jj_la1_2 = new int[]{503316496, 503316496, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 536936448, 0, 15, 0, 0, 32,
                503316496, 503316496, 503316496, 503316496, 192, 0, 2048, -1073740288, 28688, 32768, -1073741824, 0,
                458752, 458752, 32, 1048576, 524288, 14680064, 14680064, -1056410064, -1073741824, 0, 503316496,
                -1073741824, 0, 0, 503316480, -1073741824, 536870912, 536870912, -1073741824, -1073741824, 0, 536936448,};
    }

    private static void jj_la1_3() {
        jj_la1_3 = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3584, 0, 0, 0, 384, 0, 0, 0, 0, 0, 0, 0, 0, 127,
                0, 0, 127, 384, 0, 0, 0, 0, 0, 0, 0, 127, 127, 0, 0, 127, 0, 0, 0, 127, 0, 0, 127, 127, 384, 3584,};
    }

    /**
     * Starts line and column numbering at 1. Filling jj_la1 with -1 keeps any stamp from matching
     * jj_gen, which starts at 0.
     */
    public KnittingParser(final java.io.InputStream stream) {
        jj_input_stream = new SimpleCharStream(stream, 1, 1);
        token_source = new KnittingParserTokenManager(jj_input_stream);
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 54; i++)
            jj_la1[i] = -1;
    }

    /**
     * Resets only the token state; stitchCount, stitchesUsed, numStitchesWanted, lastExpFound and
     * texp keep their old values, so a new parse continues from the earlier totals.
     */
    public void ReInit(final java.io.InputStream stream) {
        jj_input_stream.ReInit(stream, 1, 1);
        token_source.ReInit(jj_input_stream);
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 54; i++)
            jj_la1[i] = -1;
    }

    /**
     * Same setup as the InputStream constructor, for a Reader.
     */
    public KnittingParser(final java.io.Reader stream) {
        jj_input_stream = new SimpleCharStream(stream, 1, 1);
        token_source = new KnittingParserTokenManager(jj_input_stream);
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 54; i++)
            jj_la1[i] = -1;
    }

    /**
     * As with the InputStream ReInit, the stitch counters and saved expressions are not reset.
     */
    public void ReInit(final java.io.Reader stream) {
        jj_input_stream.ReInit(stream, 1, 1);
        token_source.ReInit(jj_input_stream);
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 54; i++)
            jj_la1[i] = -1;
    }

    /**
     * The given manager supplies the tokens directly and no character stream is created.
     */
    public KnittingParser(final KnittingParserTokenManager tm) {
        token_source = tm;
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 54; i++)
            jj_la1[i] = -1;
    }

    /**
     * Replaces the token manager and clears the token state; the stitch counters keep their
     * values.
     */
    public void ReInit(final KnittingParserTokenManager tm) {
        token_source = tm;
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 54; i++)
            jj_la1[i] = -1;
    }

    /**
     * Advances to the next token and returns it if it has the expected kind. Otherwise it steps
     * back and throws a ParseException listing the expected kinds.
     */
    final private Token jj_consume_token(final int kind) throws ParseException {
        final Token oldToken;
        // Reuses a token already read ahead by jj_ntk() or getToken, and fetches a new one only
        // when none is waiting.
        if ((oldToken = token).next != null)
            token = token.next;
        else
            token = token.next = token_source.getNextToken();
        // The cached kind belonged to the token just consumed, so it has to be looked up again.
        jj_ntk = -1;
        if (token.kind == kind) {
            // Raising the generation makes every older stamp in jj_la1 stale, so only choices
            // tried after this token count toward an error.
            jj_gen++;
            return token;
        }
        // Restoring token leaves the mismatched token linked as next, so the error reports the
        // position before it.
        token = oldToken;
        // Records the kind that was expected, so generateParseException adds it to the expected
        // list; a value of -1 adds nothing.
        jj_kind = kind;
        throw generateParseException();
    }

    /**
     * Advances one token without checking its kind, raising jj_gen just as a successful consume
     * does.
     */
    final public Token getNextToken() {
        if (token.next != null)
            token = token.next;
        else
            token = token.next = token_source.getNextToken();
        jj_ntk = -1;
        jj_gen++;
        return token;
    }

    /**
     * Looks ahead without consuming: index 0 returns the current token and index 1 the next,
     * reading new tokens as needed and keeping them linked for later consumes.
     */
    final public Token getToken(final int index) {
        Token t = token;
        for (int i = 0; i < index; i++) {
            if (t.next != null)
                t = t.next;
            else
                t = t.next = token_source.getNextToken();
        }
        return t;
    }

    /**
     * Returns the kind of the token after token and caches it in jj_ntk, reading and linking a new
     * token only when none is waiting.
     */
    final private int jj_ntk() {
        if ((jj_nt = token.next) == null)
            return (jj_ntk = (token.next = token_source.getNextToken()).kind);
        else
            return (jj_ntk = jj_nt.kind);
    }

    /**
     * Holds the expected-kind sequences gathered for the exception being built; it is cleared at
     * the start of each build.
     */
    private java.util.Vector jj_expentries = new java.util.Vector();
    private int[] jj_expentry;
    /**
     * Kind expected by the last failed consume; generateParseException sets it back to -1 after
     * using it.
     */
    private int jj_kind = -1;

    /**
     * Builds a ParseException whose expected list is the failed kind plus every kind accepted by
     * choice points stamped with the current jj_gen, that is, those tried since the last consumed
     * token.
     */
    public ParseException generateParseException() {
        jj_expentries.removeAllElements();
        // There is one flag per token kind, indexes 0 to 107.
        final boolean[] la1tokens = new boolean[108];
        for (int i = 0; i < 108; i++) {
            la1tokens[i] = false;
        }
        if (jj_kind >= 0) {
            la1tokens[jj_kind] = true;
            jj_kind = -1;
        }
        for (int i = 0; i < 54; i++) {
            // Choice points stamped at an earlier generation were tried at another input position
            // and are skipped.
            if (jj_la1[i] == jj_gen) {
                for (int j = 0; j < 32; j++) {
                    // Bit j of table k marks kind 32k + j as acceptable at choice point i.
                    if ((jj_la1_0[i] & (1 << j)) != 0) {
                        la1tokens[j] = true;
                    }
                    if ((jj_la1_1[i] & (1 << j)) != 0) {
                        la1tokens[32 + j] = true;
                    }
                    if ((jj_la1_2[i] & (1 << j)) != 0) {
                        la1tokens[64 + j] = true;
                    }
                    if ((jj_la1_3[i] & (1 << j)) != 0) {
                        la1tokens[96 + j] = true;
                    }
                }
            }
        }
        for (int i = 0; i < 108; i++) {
            if (la1tokens[i]) {
                // Each expected kind becomes its own one-element sequence, listed in ascending
                // kind order.
                jj_expentry = new int[1];
                jj_expentry[0] = i;
                jj_expentries.addElement(jj_expentry);
            }
        }
        final int[][] exptokseq = new int[jj_expentries.size()][];
        for (int i = 0; i < jj_expentries.size(); i++) {
            exptokseq[i] = (int[]) jj_expentries.elementAt(i);
        }
        // The exception gets the last consumed token and the token images to build its message.
        return new ParseException(token, exptokseq, tokenImage);
    }

    /**
     * Both tracing hooks have empty bodies, so calling them changes nothing.
     */
    final public void enable_tracing() {
    }

    final public void disable_tracing() {
    }

}
