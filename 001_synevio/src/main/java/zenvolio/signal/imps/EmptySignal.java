package zenvolio.signal.imps;

import zenvolio.indicator.SignalBase;

public class EmptySignal extends SignalBase {
}
