// Stand-in for the platform's limiter factory interface.
package kd.bos.dataentity.limiter;

public interface ICreator<T> {
    T create();
}
