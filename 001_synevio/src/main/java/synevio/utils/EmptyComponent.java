/*
 * Concrete package-private subclass of the abstract AWT Component that adds no state or behaviour.
 */
package synevio.utils;

import java.awt.Component;

class EmptyComponent extends Component {
}
