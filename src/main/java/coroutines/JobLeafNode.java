/*
 * Abstract JobNodeBase subclass that adds no members of its own.
 */
package coroutines;

public abstract class JobLeafNode extends JobNodeBase {


}
