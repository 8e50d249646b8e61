/*
 * Handles action commands from a grid table by splitting the command text on spaces and either
 * launching a target through GridTable.launch or opening a symbol through AlertWindow.openSymbol
 * on TradeWindow.instance. Substring matches and first-token matches against entries of the static
 * strings table choose the branch, and later tokens supply the symbol. The table is filled once by
 * the static initializer, so every lookup relies on class initialization having finished. Symbol
 * windows are never opened while the owning grid reports it is not ready.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

class CommandListener implements ActionListener {
   /**
    * Lookup table of nine text entries, indexed directly by actionPerformed; it is assigned only
    * after every slot has been filled.
    */
   private static final String[] strings;

   static {
      // Fills the table one slot per pass of the outer loop: each pass transforms the current
      // text, stores it at index, then sets index and the step for the next slot.
      String[] table = new String[9];
      String[] target = table;
      int index = 0;
      String encoded = "";
      // Step -1 sends the first pass to the default case, which fills slot 0; steps 0 through 7
      // then fill slots 1 through 8, and step 7 publishes the table.
      int nextStep = -1;
      decode:
      while (true) {
         int step = nextStep;
         char[] source = encoded.toCharArray();
         int length = source.length;
         int pos = 0;
         int limit = length;
         char[] chars = source;
         int phase;
         // Phase 0 transforms one character; phase 1 checks whether every character has been
         // handled and, if so, stores the result.
         if (length == 1) {
            phase = 0;
         } else {
            phase = 1;
         }

         while (true) {
            if (phase == 0) {
               char[] buffer = chars;
               int at = pos;
               while (true) {
                  char c = buffer[at];
                  int key;
                  // Each character is XORed with one of five keys picked by its position modulo 5;
                  // for example position 7 gives 7 % 5 = 2 and key 83.
                  switch (pos % 5) {
                     case 0:
                        key = 94;
                        break;
                     case 1:
                        key = 61;
                        break;
                     case 2:
                        key = 83;
                        break;
                     case 3:
                        key = 101;
                        break;
                     default:
                        key = 6;
                        break;
                  }
                  buffer[at] = (char) (c ^ key);
                  pos++;
                  // Stops after a single character so that phase 1 rechecks the position against
                  // the length.
                  if ((limit = limit) != 0) {
                     break;
                  }
                  buffer = chars;
                  at = limit;
               }
               phase = 1;
               continue;
            }

            if ((limit = limit) <= pos) {
               // Interning makes each entry the canonical String instance for its text.
               String decoded = new String(chars).intern();
               int remaining = limit;
               // The step set on the previous pass decides which slot receives this result and
               // which step comes next.
               switch (step) {
                  case 0:
                     target[index] = decoded;
                     target = table;
                     index = 2;
                     encoded = "";
                     nextStep = 1;
                     continue decode;
                  case 1:
                     target[index] = decoded;
                     target = table;
                     index = 3;
                     encoded = "";
                     nextStep = 2;
                     continue decode;
                  case 2:
                     target[index] = decoded;
                     target = table;
                     index = 4;
                     encoded = "";
                     nextStep = 3;
                     continue decode;
                  case 3:
                     target[index] = decoded;
                     target = table;
                     index = 5;
                     encoded = "";
                     nextStep = 4;
                     continue decode;
                  case 4:
                     target[index] = decoded;
                     target = table;
                     index = 6;
                     encoded = "";
                     nextStep = 5;
                     continue decode;
                  case 5:
                     target[index] = decoded;
                     target = table;
                     index = 7;
                     encoded = "";
                     nextStep = 6;
                     continue decode;
                  case 6:
                     target[index] = decoded;
                     target = table;
                     index = 8;
                     encoded = "";
                     nextStep = 7;
                     continue decode;
                  case 7:
                     target[index] = decoded;
                     strings = table;
                     break decode;
                  default:
                     target[index] = decoded;
                     target = table;
                     index = 1;
                     encoded = "";
                     nextStep = 0;
                     continue decode;
               }
            }
            phase = 0;
         }
      }
   }

   CommandListener(GridTable owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      // Every branch below tests this flag; the flow these comments describe is the one taken when
      // AppState.guard is zero.
      boolean guarded = AppState.guard != 0;
      String command = event.getActionCommand();
      // Tokens of the command; the branches that read parts[2] expect at least three tokens.
      String[] parts = command.split(" ");
      String symbol = command;
      boolean matches;
      commandChecks: {
         launchChecks: {
            // A command containing strings[4] or strings[5] goes on to the launch checks with its
            // last token as the target; any other command skips to the first-token checks after
            // this block.
            if (!guarded) {
               if (!symbol.contains(strings[4])) {
                  matches = command.contains(strings[5]);
                  if (guarded) {
                     break commandChecks;
                  }

                  if (!matches) {
                     break launchChecks;
                  }
               }

               symbol = parts[parts.length - 1];
            }

            String target = symbol;
            // Three substring checks in turn, strings[8], then strings[7], then strings[1]; the
            // first that matches launches the last token with an empty argument and returns.
            boolean found = command.contains(strings[8]);
            if (!guarded) {
               if (found) {
                  GridTable.launch(target, "");
                  if (!guarded) {
                     return;
                  }
               }

               found = command.contains(strings[7]);
            }

            String launchTarget;
            String launchArgument;
            launchArgs: {
               if (!guarded) {
                  if (found) {
                     GridTable.launch(target, "");
                     if (!guarded) {
                        return;
                     }
                  }

                  launchTarget = command;
                  launchArgument = strings[1];
                  if (guarded) {
                     break launchArgs;
                  }

                  found = launchTarget.contains(launchArgument);
               }

               // None of the three launch substrings matched, so the command ends here with no
               // action.
               if (!found) {
                  return;
               }

               launchTarget = target;
               launchArgument = "";
            }

            GridTable.launch(launchTarget, launchArgument);
            if (!guarded) {
               return;
            }
         }

         // Reached only by commands without strings[4] or strings[5]; a first token equal to
         // strings[0] opens the third token as a symbol.
         matches = parts[0].equals(strings[0]);
      }

      if (!guarded) {
         if (matches) {
            String openedSymbol = parts[2];
            if (!guarded) {
               // Opening is abandoned silently while the owning grid is not ready.
               if (!this.owner.isReady()) {
                  return;
               }

               AlertWindow.openSymbol(TradeWindow.instance, openedSymbol, true);
            }

            if (!guarded) {
               return;
            }
         }

         // A first token equal to strings[6] ends handling with no action.
         matches = parts[0].equals(strings[6]);
      }

      String word;
      wordCheck: {
         if (!guarded) {
            if (matches) {
               return;
            }

            word = parts[0];
            if (guarded) {
               break wordCheck;
            }

            // Only a first token equal to strings[2] continues, and the rest of the method then
            // works on the third token.
            matches = word.equals(strings[2]);
         }

         if (!matches) {
            return;
         }

         word = parts[2];
      }

      String selected = word;
      String rowSymbol = parts[2];
      // Label is the fourth token, or strings[3] when there are fewer than four tokens, plus a
      // space and the fifth token when present; five tokens a b c d e give "d e".
      String label = new StringBuilder(String.valueOf(parts.length >= 4 ? parts[3] : strings[3]))
            .append(parts.length >= 5 ? new StringBuilder(" ").append(parts[4]).toString() : "").toString();
      label.substring(1, label.length() - 1).toUpperCase();
      // The model supplies the rows tied to this symbol; null means there are none and handling
      // stops.
      List found = this.owner.model.rowsFor(rowSymbol);
      List rows = found;
      if (!guarded) {
         if (rows == null) {
            return;
         }

         rows = found;
      }

      // checkNext alternates between a hasNext test and consuming one row, so the symbol window
      // opens once per returned row, stopping early if the grid stops being ready.
      Iterator iterator = rows.iterator();
      boolean checkNext;
      if (guarded) {
         checkNext = false;
      } else {
         checkNext = true;
      }

      while(true) {
         if (checkNext) {
            if (!iterator.hasNext()) {
               break;
            }

            checkNext = false;
         } else {
            ((Integer)iterator.next()).intValue();
            if (!this.owner.isReady()) {
               return;
            }

            AlertWindow.openSymbol(TradeWindow.instance, rowSymbol, true);
            checkNext = true;
         }
      }
   }

   final GridTable owner;
}
