package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IncrementListener implements ActionListener{
    private final CounterModel counter;
    private final int step;
    IncrementListener(CounterModel counter, int step){
        this.counter = counter;
        this.step = step;
    }

    @Override
    public void actionPerformed(ActionEvent e){
        CounterModel.setValue(counter, CounterModel.getValue(counter)+step);
        CounterModel.refresh(counter);
    }
}
