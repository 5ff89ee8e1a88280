package unnamed;

/** The robot marker, drawn like the dock icon. */
public class CurrentPointLayer extends PileLayer {
}
